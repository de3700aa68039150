package com.miritra.the.it.solutions.always.on.display.amoled.helpers;

import android.app.Activity;

import com.miritra.the.it.solutions.always.on.display.amoled.ads.InterstitialAdHelper;

/**
 * After a free user applies a clock: an ad, if one is ready, and the screen finishes when it
 * closes. False when no ad showed, and then the caller finishes.
 */
public class ApplyHelper {

    public static boolean onClockApplied(final Activity activity) {
        return InterstitialAdHelper.showAdThen(activity, new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
