/*
 * Full-screen display shown over the lock screen. It wakes the screen and keeps it on, applies the
 * saved brightness, shows either the side-bar clock or the overlay fragment, and hides the system
 * bars. Fingerprint authentication listens while the activity is resumed. A successful scan, the
 * volume-down key, or refresh closes the screen through finish_layout, which also clears the
 * screen-status flag. A static field lets other code reach the live instance.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.activities;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;
import com.miritra.the.it.solutions.always.on.display.amoled.settings.AppPreferences;
import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;

public class OnLockActivity extends AppCompatActivity implements FingerPrintAuthCallback {
    SharedPreference sharedPreference_obj;
    FingerPrintAuthHelper mFingerPrintAuthHelper;
    /**
     * Holds the most recently created instance; it is set in onCreate and cleared when that
     * instance is destroyed.
     */
    public static OnLockActivity onLockActivity_obj;
    /**
     * Both getters return the same static field, which is null when no instance is alive.
     */
    public static OnLockActivity getOnLockActivity_obj() {
        return onLockActivity_obj;
    }

    public static OnLockActivity getInstance() {
        return onLockActivity_obj;
    }

    /**
     * Called when the schedule or the delay has switched the display service off: re-reads the
     * always-on flag and the delay mark and closes the display when the flag is off or the delay is marked.
     */
    public void refresh() {
        AppPreferences settings = new AppPreferences(this);
        if (!settings.isAmoledActive() || settings.isTimeDelayed()) {
            finish_layout();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreference_obj=new SharedPreference(OnLockActivity.this);
        onLockActivity_obj=this;

        // Passing this activity as both context and callback routes the fingerprint results to the
        // onAuth and onNo methods below.
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(this, this);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );

        // The stored brightness is a percentage mapped to the 0 to 1 range the window expects: 75
        // gives 0.75. The cast happens before the division, so the division is done in floating
        // point.
        float brightness=(float) sharedPreference_obj.getAmoled_scrren_brightness()/100;
        try
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = brightness;
            getWindow().setAttributes(lp);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // A fragment already registered under the overlay tag, such as one restored after
        // recreation, is reused. Otherwise the side-clock setting decides which fragment to show.
        Fragment fragment = getFragmentManager().findFragmentByTag(FragmentType.OVERLAY.getTag());
        if(fragment == null) {
            if (sharedPreference_obj.getSideClock())
            {
                fragment = SideBarClockFrag.newInstance();
            }
            else
                {
                fragment = OverlayFragment.newInstance();
            }
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace puts the chosen fragment into the window's content view, under the tag that the
        // lookup above searches for.
        transaction.replace(android.R.id.content, fragment, FragmentType.OVERLAY.getTag());
        transaction.commit();
        hideSystemUi();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            // Listening runs only while the activity is in the foreground; a failure is logged so
            // the display still shows.
            mFingerPrintAuthHelper.startAuth();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause()
    {
        try {
            // Stops listening before super.onPause, pairing with the start call in onResume.
            mFingerPrintAuthHelper.stopAuth();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onPause();
    }
    @Override
    protected void onDestroy()
    {
        try
        {
            sharedPreference_obj.setScreen_status(false);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // The static field is cleared only if it still points here, so a newer instance created
        // before this one is destroyed stays reachable.
        if (onLockActivity_obj == this) {
            onLockActivity_obj = null;
        }

        super.onDestroy();
    }

    @SuppressLint("NewApi")
    public void hideSystemUi()
    {
        View decorView = getWindow().getDecorView();
        // Sticky immersive mode: hide status and navigation bars, layout behind them.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true without calling super consumes every key here, so only volume-down has
        // any effect, and that effect is to close the display.
        if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            finish_layout();
        }
        return true;
    }


    /**
     * A single tag, used both to look up and to register the display fragment.
     */
    private enum FragmentType {
        OVERLAY("overlay");
        private String tag;
        FragmentType(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }
    /**
     * Clears the screen-status flag before finishing, and overridePendingTransition(0,0) removes
     * the closing animation.
     */
    public void finish_layout()
    {
        sharedPreference_obj.setScreen_status(false);
        finish();
        overridePendingTransition(0,0);
    }
    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        finish_layout();
    }
    /**
     * A failed scan gives a 100 ms vibration, using VibrationEffect on API 26 and newer and the
     * older duration-only call below that.
     */
    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        try
        {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                if (v != null)
                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                if (v != null)
                    v.vibrate(100);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * These callbacks do nothing, so without fingerprint support the display can still be closed
     * with volume-down or through refresh.
     */
    @Override
    public void onNoFingerPrintRegistered() {

    }

    @Override
    public void onBelowMarshmallow() {

    }

    @Override
    public void onNoFingerPrintHardwareFound() {

    }
}
