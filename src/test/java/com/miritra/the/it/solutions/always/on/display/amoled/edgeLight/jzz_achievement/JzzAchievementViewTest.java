/*
 * Inflates the banner layout with no parent and no colour set from code, then checks that the
 * leftRel badge's GradientDrawable still carries colorPrimary as its default colour. This is the
 * badge colour when no background colour is applied.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.jzz_achievement;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.miritra.the.it.solutions.always.on.display.amoled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JzzAchievementViewTest {

    @Test
    public void withoutABackgroundColourTheBadgeIsThePrimaryColour() {
        Application app = RuntimeEnvironment.getApplication();
        View banner = LayoutInflater.from(app).inflate(R.layout.notific_layout, null);
        GradientDrawable badge = (GradientDrawable) banner.findViewById(R.id.leftRel).getBackground();
        assertEquals(app.getResources().getColor(R.color.colorPrimary), badge.getColor().getDefaultColor());
    }
}
