package com.miritra.the.it.solutions.always.on.display.amoled.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

/**
 * The newer screens' settings. They live in SharedPreference's file; a setting that SharedPreference
 * already holds is read and written under its key, so a choice made on any screen reaches the overlay.
 */
public class AppPreferences {

    private static final String SCHEDULE_ENABLED = "schedule_enabled";
    private static final String TIME_DELAYED = "time_delayed";

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(SharedPreference.PREFER_NAME, SharedPreference.PRIVATE_MODE);
    }

    // The always-on display's on/off flag.
    public boolean isAmoledActive() {
        return prefs.getBoolean(SharedPreference.clock_mainservice, false);
    }

    public void setAmoledOn(boolean on) {
        prefs.edit().putBoolean(SharedPreference.clock_mainservice, on).apply();
    }

    public boolean isScheduleEnabled() {
        return prefs.getBoolean(SCHEDULE_ENABLED, false);
    }

    public void setScheduleEnabled(boolean enabled) {
        prefs.edit().putBoolean(SCHEDULE_ENABLED, enabled).apply();
    }

    public void setTimeDelayed(boolean delayed) {
        prefs.edit().putBoolean(TIME_DELAYED, delayed).apply();
    }

    // The store screens (MoreAnalogeClocks, MoreDigisClock, MoreEmojisActivity): which pack is bought, and the
    // price each shows.
    private static final String ANALOG_CLOCKS_PURCHASED = "analog_clocks_purchased";
    private static final String DIGITAL_CLOCKS_PURCHASED = "digital_clocks_purchased";
    private static final String EMOJIS_PURCHASED = "emojis_purchased";
    private static final String ANALOG_CLOCKS_PRICE = "analog_clocks_price";
    private static final String DIGITAL_CLOCKS_PRICE = "digital_clocks_price";
    private static final String EMOJIS_PRICE = "emojis_price";
    private static final String DEFAULT_PRICE = "0.99";

    public void setAnalogClocksPurchased(boolean purchased) {
        prefs.edit().putBoolean(ANALOG_CLOCKS_PURCHASED, purchased).apply();
    }

    public String getAnalogClocksPrice() {
        return prefs.getString(ANALOG_CLOCKS_PRICE, DEFAULT_PRICE);
    }

    public void savePurchased(boolean purchased) {
        prefs.edit().putBoolean(DIGITAL_CLOCKS_PURCHASED, purchased).apply();
    }

    public String getPrice() {
        return prefs.getString(DIGITAL_CLOCKS_PRICE, DEFAULT_PRICE);
    }

    public void saveEmojisPurchased(boolean purchased) {
        prefs.edit().putBoolean(EMOJIS_PURCHASED, purchased).apply();
    }

    public String getEmojisPrice() {
        return prefs.getString(EMOJIS_PRICE, DEFAULT_PRICE);
    }
}
