/*
 * Checks that MorePictures lists ten remote pictures, each tile with a different address.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.new_style;

import androidx.recyclerview.widget.RecyclerView;

import com.miritra.the.it.solutions.always.on.display.amoled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MorePicturesTest {

    /**
     * The h2000dp qualifier makes the screen tall enough for all ten tiles to be laid out as
     * children, which getChildCount and the loop rely on.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void showsOneTilePerAddress() {
        MorePictures screen = Robolectric.buildActivity(MorePictures.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.more_pics_rv);

        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(10, grid.getChildCount());
        Set<String> addresses = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            addresses.add(String.valueOf(grid.getChildAt(i).findViewById(R.id.remote_image).getContentDescription()));
        }
        // A set catches duplicates: ten children must give ten different addresses, including
        // picture6 and picture15.
        assertEquals(10, addresses.size());
        assertTrue(addresses.contains("http://pictures.example/icons/images/picture6.webp"));
        assertTrue(addresses.contains("http://pictures.example/icons/images/picture15.webp"));
    }
}
