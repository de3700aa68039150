/*
 * Splash screen that wakes the device and shows over the lock screen, fades in the splash image,
 * and after four seconds either shows an interstitial taken from AdManagerJ or goes straight to
 * FirstActivity. When an ad is shown, FirstActivity starts only once the user closes it. The
 * destroyed flag, removing the pending runnable on back, and detaching the ad listener in
 * onDestroy all keep a late callback from starting FirstActivity after the splash has gone.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.miritra.the.it.solutions.always.on.display.amoled.R;

public class MainActivity extends AppCompatActivity {

    /**
     * Set in onDestroy and cleared in onResume; adRunnable reads it before it acts.
     */
    boolean destroyed = false;
    Handler handler;
    InterstitialAd interstitialAd;
    private Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            // AdManagerJ.getAd can return null, so the close listener is only attached to a real
            // ad.
            interstitialAd = AdManagerJ.getAd();
            if (interstitialAd != null) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // On the ad path, the move to FirstActivity waits for the user to close
                        // the ad.
                        Intent i = new Intent(MainActivity.this, FirstActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
            }
            // destroyed becomes true in onDestroy, so a run that happens after destruction
            // neither shows an ad nor starts FirstActivity.
            if (!destroyed) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // With no ad, or one that has not finished loading, the splash goes on without
                    // waiting.
                    Intent i = new Intent(MainActivity.this, FirstActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // These flags let the splash wake the screen and appear over the keyguard.
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            );
        }
        setContentView(R.layout.activity_main);
        Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        ImageView imageView = (ImageView) findViewById(R.id.splash);
        imageView.setAnimation(animFadeIn);
        imageView.setVisibility(View.VISIBLE);
        animFadeIn.startNow();
        handler = new Handler();
        // The handler is created on the main thread in onCreate, so adRunnable runs there 4000 ms
        // later.
        handler.postDelayed(adRunnable, 4000);
    }

    @Override
    public void onBackPressed() {
        // Dropping the pending runnable stops a splash that was left with back from starting
        // FirstActivity four seconds later.
        if (handler != null)
            handler.removeCallbacks(adRunnable);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        destroyed = false;
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener keeps a later ad-closed callback from starting FirstActivity from
        // a destroyed activity.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
        }
        destroyed = true;
        super.onDestroy();
    }
}
