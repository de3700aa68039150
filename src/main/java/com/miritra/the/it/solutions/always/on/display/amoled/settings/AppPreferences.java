/*
 * Wraps one SharedPreferences file in typed getters and setters, and keeps no values in fields, so
 * every getter reads what is stored now. Each getter returns a fixed default while its key is
 * absent. Each setter writes with apply(), which saves to disk in the background but makes the new
 * value visible to reads in this process at once. Some keys are SharedPreference's constants, such
 * as the on/off flag, charge option, brightness and clock style, colour and side clock. The others
 * are this class's own strings. Calls need no order: the constructor opens the file and every
 * method stands alone.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

/**
 * The newer screens' settings. They live in SharedPreference's file; a setting that SharedPreference
 * already holds is read and written under its key, so a choice made on any screen reaches the overlay.
 */
public class AppPreferences {

    /**
     * This class's own key strings; code that reads the same file directly must use these exact
     * strings to meet the stored values.
     */
    private static final String SCHEDULE_ENABLED = "schedule_enabled";
    private static final String TIME_DELAYED = "time_delayed";

    /**
     * The single handle opened by the constructor and reused by every getter and setter.
     */
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        // The file name and mode are SharedPreference's, so keys taken from SharedPreference hit
        // the same entries that class reads; a different name would open a separate, empty file.
        prefs = context.getSharedPreferences(SharedPreference.PREFER_NAME, SharedPreference.PRIVATE_MODE);
    }

    // The always-on display's on/off flag.
    public boolean isAmoledActive() {
        // Defaults to false, so on a fresh install the display counts as off until
        // setAmoledOn(true) stores the key.
        return prefs.getBoolean(SharedPreference.clock_mainservice, false);
    }

    public void setAmoledOn(boolean on) {
        prefs.edit().putBoolean(SharedPreference.clock_mainservice, on).apply();
    }

    /**
     * Defaults to false while no schedule was ever saved.
     */
    public boolean isScheduleEnabled() {
        return prefs.getBoolean(SCHEDULE_ENABLED, false);
    }

    public void setScheduleEnabled(boolean enabled) {
        prefs.edit().putBoolean(SCHEDULE_ENABLED, enabled).apply();
    }

    public boolean isTimeDelayed() {
        return prefs.getBoolean(TIME_DELAYED, false);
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
    /**
     * The three price getters return this same text while their price key is unset; it is a
     * String, so callers show it as given without parsing it.
     */
    private static final String DEFAULT_PRICE = "0.99";

    public void setAnalogClocksPurchased(boolean purchased) {
        prefs.edit().putBoolean(ANALOG_CLOCKS_PURCHASED, purchased).apply();
    }

    public String getAnalogClocksPrice() {
        return prefs.getString(ANALOG_CLOCKS_PRICE, DEFAULT_PRICE);
    }

    /**
     * Despite the generic names, savePurchased and getPrice work on the digital clocks pack's
     * keys.
     */
    public void savePurchased(boolean purchased) {
        prefs.edit().putBoolean(DIGITAL_CLOCKS_PURCHASED, purchased).apply();
    }

    public String getPrice() {
        return prefs.getString(DIGITAL_CLOCKS_PRICE, DEFAULT_PRICE);
    }

    /**
     * Writes the key that isEmojisDownloaded also reads, so saving true here makes that method
     * return true.
     */
    public void saveEmojisPurchased(boolean purchased) {
        prefs.edit().putBoolean(EMOJIS_PURCHASED, purchased).apply();
    }

    public String getEmojisPrice() {
        return prefs.getString(EMOJIS_PRICE, DEFAULT_PRICE);
    }

    // Customization: pocket control, shortcuts, battery threshold, charging condition, brightness, delay time and the
    // schedule's times. The charging condition and the brightness are SharedPreference's, which the overlay reads.
    private static final String ADS_REMOVED = "ads_removed";
    private static final String POCKET_CONTROL = "pocket_control";
    private static final String FLASHLIGHT_SHORTCUT = "flashlight_shortcut";
    private static final String CALCULATOR_SHORTCUT = "calculator_shortcut";
    private static final String HOME_SHORTCUT = "home_shortcut";
    private static final String BATTERY_THRESHOLD = "battery_threshold";
    private static final String AUTO_BRIGHTNESS = "auto_brightness";
    private static final String MANUAL_BRIGHTNESS = "manual_brightness";
    private static final String DELAY_TIME = "delay_time";
    private static final String START_HOUR = "start_hour";
    private static final String START_MINUTE = "start_minute";
    private static final String END_HOUR = "end_hour";
    private static final String END_MINUTE = "end_minute";

    /**
     * False until the key holds true.
     */
    public boolean isAdsRemoved() {
        return prefs.getBoolean(ADS_REMOVED, false);
    }

    public boolean isPocketControlEnabled() {
        return prefs.getBoolean(POCKET_CONTROL, false);
    }

    public void setPocketControlEnabled(boolean enabled) {
        prefs.edit().putBoolean(POCKET_CONTROL, enabled).apply();
    }

    public boolean isFlashlightShortcutEnabled() {
        return prefs.getBoolean(FLASHLIGHT_SHORTCUT, false);
    }

    public void setFlashlightShortcutEnabled(boolean enabled) {
        prefs.edit().putBoolean(FLASHLIGHT_SHORTCUT, enabled).apply();
    }

    public boolean isCalculatorShortcutEnabled() {
        return prefs.getBoolean(CALCULATOR_SHORTCUT, false);
    }

    public void setCalculatorShortcutEnabled(boolean enabled) {
        prefs.edit().putBoolean(CALCULATOR_SHORTCUT, enabled).apply();
    }

    public boolean isHomeShortcutEnabled() {
        return prefs.getBoolean(HOME_SHORTCUT, false);
    }

    public void setHomeShortcutEnabled(boolean enabled) {
        prefs.edit().putBoolean(HOME_SHORTCUT, enabled).apply();
    }

    // Battery percent below which the display stops: 15, 30, 40 or 50.
    public int getBatteryThreshold() {
        // The setter stores any int without checking it against the four listed values; a fresh
        // install reads 30.
        return prefs.getInt(BATTERY_THRESHOLD, 30);
    }

    public void setBatteryThreshold(int percent) {
        prefs.edit().putInt(BATTERY_THRESHOLD, percent).apply();
    }

    // 1 always, 2 only while charging, 3 only while not charging.
    public int getChargeOption() {
        // Defaults to 1, the "always" case; setChargeOption stores any int as given, so values
        // outside 1 to 3 are kept unchanged.
        return prefs.getInt(SharedPreference.Charg_Optios, 1);
    }

    public void setChargeOption(int option) {
        prefs.edit().putInt(SharedPreference.Charg_Optios, option).apply();
    }

    public boolean isAutoBrightness() {
        return prefs.getBoolean(AUTO_BRIGHTNESS, false);
    }

    /**
     * Automatic and manual brightness are separate keys; setting one does not clear the other, so
     * callers keep them consistent themselves.
     */
    public void setAutoBrightness(boolean auto) {
        prefs.edit().putBoolean(AUTO_BRIGHTNESS, auto).apply();
    }

    public void setManualBrightness(boolean manual) {
        prefs.edit().putBoolean(MANUAL_BRIGHTNESS, manual).apply();
    }

    // The display's brightness in percent.
    public int getBrightness() {
        // Unset reads as 30; setBrightness stores the percent without clamping, so for example 150
        // is saved and read back as 150.
        return prefs.getInt(SharedPreference.amoled_scrren_brightness, 30);
    }

    public void setBrightness(int percent) {
        prefs.edit().putInt(SharedPreference.amoled_scrren_brightness, percent).apply();
    }

    // Minutes the display stays on (0: no limit).
    public int getDelayTime() {
        // A fresh install reads 0, so the display has no time limit until a delay is saved.
        return prefs.getInt(DELAY_TIME, 0);
    }

    public void setDelayTime(int minutes) {
        prefs.edit().putInt(DELAY_TIME, minutes).apply();
    }

    /**
     * Schedule times are stored as separate hour and minute ints, all defaulting to 0, so an unset
     * schedule reads 00:00 to 00:00; 22:30 is saved as setStartHour(22) and setStartMinute(30). No
     * range is checked.
     */
    public int getStartHour() {
        return prefs.getInt(START_HOUR, 0);
    }

    public void setStartHour(int hour) {
        prefs.edit().putInt(START_HOUR, hour).apply();
    }

    public int getStartMinute() {
        return prefs.getInt(START_MINUTE, 0);
    }

    public void setStartMinute(int minute) {
        prefs.edit().putInt(START_MINUTE, minute).apply();
    }

    public int getEndHour() {
        return prefs.getInt(END_HOUR, 0);
    }

    public void setEndHour(int hour) {
        prefs.edit().putInt(END_HOUR, hour).apply();
    }

    public int getEndMinute() {
        return prefs.getInt(END_MINUTE, 0);
    }

    public void setEndMinute(int minute) {
        prefs.edit().putInt(END_MINUTE, minute).apply();
    }

    // The clock style screens (EmojiClockActivity, PictureClockActivity, PictureSetActivity). The
    // style number and colour are the overlay's own keys.
    private static final String CLOCK_PICTURE = "clock_picture";
    private static final String PREMIUM = "premium";
    private static final String INTERSTITIAL_COUNT = "interstitial_count";
    private static final String PHONE_STATE_PERMISSION = "phone_state_permission_granted";
    private static final String OVERLAY_PERMISSION = "overlay_permission_granted";

    /** The file is opened by the constructor: nothing is left to set up. */
    public void initialize() {
    }

    public int getClockStyle() {
        // Style 0 is returned while no style was chosen.
        return prefs.getInt(SharedPreference.clock_selected_number, 0);
    }

    public void setClockStyle(int style) {
        prefs.edit().putInt(SharedPreference.clock_selected_number, style).apply();
    }

    public int getClockColor() {
        // Unset reads Color.WHITE, opaque white, in packed ARGB form.
        return prefs.getInt(SharedPreference.clock_color_value, Color.WHITE);
    }

    public void setClockColor(int color) {
        prefs.edit().putInt(SharedPreference.clock_color_value, color).apply();
    }

    /** The picture clock's picture: a PNG in Base64 (android.util.Base64.DEFAULT). */
    public String getClockPicture() {
        // Null while no picture was saved, so callers must handle the absent case before decoding.
        return prefs.getString(CLOCK_PICTURE, null);
    }

    public void setClockPicture(String picture) {
        prefs.edit().putString(CLOCK_PICTURE, picture).apply();
    }

    // The main clock is disabled exactly when the side clock shows (SharedPreference's side-clock key).
    public void setClockDisabled(boolean disabled) {
        // No separate "disabled" key exists; reading this state back means reading
        // SharedPreference's side-clock key.
        prefs.edit().putBoolean(SharedPreference.side_clock, disabled).apply();
    }

    /** The emoji pack is downloaded once it is bought (MoreEmojisActivity). */
    public boolean isEmojisDownloaded() {
        return prefs.getBoolean(EMOJIS_PURCHASED, false);
    }

    public boolean isPremium() {
        return prefs.getBoolean(PREMIUM, false);
    }

    public int getInterstitialCount() {
        // Starts at 0; a caller that counts shown ads reads this value, adds one and writes it
        // back with setInterstitialCount.
        return prefs.getInt(INTERSTITIAL_COUNT, 0);
    }

    public void setInterstitialCount(int count) {
        prefs.edit().putInt(INTERSTITIAL_COUNT, count).apply();
    }

    public void setPhoneStatePermissionGranted(boolean granted) {
        prefs.edit().putBoolean(PHONE_STATE_PERMISSION, granted).apply();
    }

    public void setOverlayPermissionGranted(boolean granted) {
        prefs.edit().putBoolean(OVERLAY_PERMISSION, granted).apply();
    }
}
