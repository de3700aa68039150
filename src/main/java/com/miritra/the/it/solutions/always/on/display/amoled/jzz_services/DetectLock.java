package com.miritra.the.it.solutions.always.on.display.amoled.jzz_services;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Tells whether the phone is protected by a PIN, pattern or password.
 */
public class DetectLock {

    public static boolean doesDeviceHaveSecuritySetup(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }
}
