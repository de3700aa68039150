/*
 * Stand-in for the fingerprint-auth library (com.multidots.fingerprintauth), which no registry serves.
 * A fingerprint sensor is a device that is not rebuilt here: this plain stand-in reports that the phone
 * has no sensor, so no fingerprint ever closes the display.
 */
package com.multidots.fingerprintauth;

import android.content.Context;

public class FingerPrintAuthHelper {

    private final FingerPrintAuthCallback callback;

    private FingerPrintAuthHelper(FingerPrintAuthCallback callback) {
        this.callback = callback;
    }

    public static FingerPrintAuthHelper getHelper(Context context, FingerPrintAuthCallback callback) {
        return new FingerPrintAuthHelper(callback);
    }

    public void startAuth() {
        callback.onNoFingerPrintHardwareFound();
    }

    public void stopAuth() {
    }
}
