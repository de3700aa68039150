/*
 * Two static helpers: one converts density-independent pixels to device pixels for the given
 * context, the other fades a view to a target alpha with a decelerating animation after a delay.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.jzz_achievement.jzz_util;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

public class JzzFunctionsUtil {

    public static int dpToPixel(Context c, int dp) {
        Resources r = c.getResources();
        // The cast truncates toward zero: at a density of 2.625, 10 dp gives 26.25 and returns 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }


    public static void applyAlpha(final View target, final long delay, final float alpha, final Animator.AnimatorListener animatorListener) {
        ViewPropertyAnimator alphaAnimation = target.animate();
        alphaAnimation.alpha(alpha);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setStartDelay(delay);
        // The view's animator is shared, so this listener replaces any earlier one set through
        // target.animate() and hears start, end and cancel of this fade; passing null clears it.
        alphaAnimation.setListener(animatorListener);
        alphaAnimation.start();
    }

}
