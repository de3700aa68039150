package com.miritra.the.it.solutions.always.on.display.amoled.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.miritra.the.it.solutions.always.on.display.amoled.R;

/**
 * Shows a full-screen ad between two steps when one is loaded; the next step runs when it closes.
 */
public class InterstitialAdHelper {
    private static InterstitialAd interstitialAd;

    /**
     * Opens target with the picture extras after the ad; false when no ad is ready, and then the
     * caller opens it.
     */
    public static boolean showAdThenStart(final Activity activity, final Class<?> target, final int pictureNumber, final int fromWhere) {
        return showAdThen(activity, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, target);
                intent.putExtra("pictureNumber", pictureNumber);
                intent.putExtra("from_where", fromWhere);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Shows the loaded ad and runs next when it closes, then loads another; false, and nothing
     * run, when none is ready yet.
     */
    public static boolean showAdThen(Activity activity, final Runnable next) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity.getApplicationContext());
            interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_full_screen));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        if (!interstitialAd.isLoaded()) {
            return false;
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                next.run();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.show();
        return true;
    }
}
