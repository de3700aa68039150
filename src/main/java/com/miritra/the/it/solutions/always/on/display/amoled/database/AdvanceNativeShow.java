/*
 * refreshAd builds a new AdLoader on each call and sends one ad request. The result arrives later
 * through the native-ad callback, which looks up the template on the given activity and fills it.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.database;

import android.app.Activity;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.miritra.the.it.solutions.always.on.display.amoled.R;

/**
 * Loads a native ad (unit R.string.advanceNative) into the screen's ad template, R.id.maintemplate,
 * which stays hidden until an ad arrives.
 */
public class AdvanceNativeShow {

    public void refreshAd(final Activity activity, boolean requestNativeAds, boolean requestCustomTemplateAds) {
        // With requestNativeAds false, no loader is built and no request is made.
        if (!requestNativeAds) {
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.advanceNative))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Looked up only when an ad arrives, so the activity's layout at that time
                        // must contain R.id.maintemplate.
                        TemplateView template = activity.findViewById(R.id.maintemplate);
                        template.setVisibility(View.VISIBLE);
                        template.setNativeAd(nativeAd);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
