package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class Utils {

    /**
     * Opens the power-saver settings, where the app can be kept from being stopped in the
     * background: the battery-optimisation list, or the app's own settings where the phone has none.
     */
    public static void startPowerSaverIntentFaq(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent optimisations = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            if (optimisations.resolveActivity(activity.getPackageManager()) != null) {
                intent = optimisations;
            }
        }
        activity.startActivity(intent);
    }
}
