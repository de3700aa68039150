/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty view: the banner never loads. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void destroy() {
    }
}
