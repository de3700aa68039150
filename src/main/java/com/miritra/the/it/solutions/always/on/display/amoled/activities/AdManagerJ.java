package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Hands out the app's start interstitial. The ads stand-in loads none, so there is none to hand out and
 * the splash goes straight on to FirstActivity.
 */
public class AdManagerJ {

    public static InterstitialAd getAd() {
        return null;
    }
}
