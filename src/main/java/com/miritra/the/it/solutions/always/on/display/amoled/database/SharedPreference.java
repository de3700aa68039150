/*
 * Stores the app's settings and flags as key-value pairs in one private SharedPreferences store
 * named by PREFER_NAME, with a getter and a setter for each entry. The constructor saves the
 * context, the store and an editor in static fields, so all instances share them and the context
 * of the most recently built instance serves every accessor. A constructor must run before any
 * accessor is called, because until then _context is null. Each getter fetches the store again and
 * returns the saved value, or a fixed default when the key is absent. Most setters open a fresh
 * editor and apply it, but setFirstTerm and setFirstTimeNotiSett reuse the static editor.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class SharedPreference {

    /**
     * Every accessor opens this one name, so all entries below live in a single store that the
     * whole process shares.
     */
    public static final String PREFER_NAME = "BlockerPrefrences";
    /**
     * MODE_PRIVATE keeps the store readable only by this app.
     */
    public static int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Public and reassigned by every accessor, so outside code reading this field sees whichever
     * store the last accessor fetched.
     */
    public static SharedPreferences pref;
    /**
     * Created once per constructor call and replaced by the next one; the local editors in most
     * setters shadow it.
     */
    private static SharedPreferences.Editor editor;
    /**
     * The string value of each key field, not the field's name, is the key on disk. These fields
     * are not final, so reassigning one at runtime points later reads and writes at a different
     * entry, and changing a string leaves values saved under the old key unread.
     */
    public static String babttery_status = "u_organid";
    /**
     * Static, so a later constructor call with a different context changes the context that every
     * existing instance uses.
     */
    private static Context _context;
    public static String babttery_mode = "u_batt_mode";
    public static String noti_service = "tdsendsms";
    public static String side_clock_pos = "errorstatus";
    public static String battery_level = "battery_level";
    public static String isNotiRunning = "notificationsa";
    public static String guide_first_time = "mode_id";
    public static String memo_enabled = "memo_id";
    public static String amoled_scrren_brightness = "u_firstname";
    public static String charge_noti_status = "charging_status";
    public static String side_clock = "charg_service";
    public static String music_control = "music_control";
    public static String screen_status = "u_msgcode";
    public static String clock_color_value = "u_id";
    public static String clock_font_size = "totalitems";
    public static String clock_memo_size = "asrtime";
    public static String clock_font_number = "totalsendsms";
    public static String clock_selected_number = "lastmsgid";
    public static String single_tap = "login";
    public static String doubble_tap = "duhuralarm";
    public static String filing_tap = "duhurtime";
    public static String iscalling = "ishaalarm";
    public static String Charg_Optios = "charg_optios";
    public static String clock_mainservice = "tddownloadsms";
    public static String islocked = "islocked";

    /**
     * The editor opened below is not committed here; it is kept open for the two setters that
     * write through the static field.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreference(Context context) {
        _context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Returns "write memo text" until a memo string has been saved.
     */
    public String getClock_memo_tetx() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getString(clock_memo_tetx, "write memo text");
    }

    public void setClock_memo_tetx(String check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // This local editor shadows the static one, so this write is independent of the editor the
        // constructor made.
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(clock_memo_tetx, check);
        // apply updates the in-memory values at once, so the next getter sees the change, and
        // writes to disk in the background without reporting failure.
        editor.apply();
    }

    /**
     * Static initializers run when the class loads, so this key already holds "u_code" when the
     * memo accessors above first run, even though it is declared after them.
     */
    public static String clock_memo_tetx = "u_code";

    ////////Srceen on notification
    public Boolean getScreen_status() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(screen_status, false);
    }

    public void setScreen_status(boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(screen_status, check);
        editor.apply();
    }

    ////////check if first time for open
    public Boolean getGuidefirst_time() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Defaults to true, so a fresh install reads true until setGuidefirst_time(false) is
        // called.
        return pref.getBoolean(guide_first_time, true);
    }

    public Boolean isNotiRunning() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Like every Boolean getter here, the result is autoboxed from a primitive and is never
        // null.
        return pref.getBoolean(isNotiRunning, false);
    }
    public void setIsNotiRunning(boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(isNotiRunning, check);
        editor.apply();
    }

    public void setGuidefirst_time(boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(guide_first_time, check);
        editor.apply();
    }

    ////////Clock color value
    public int getClock_color_value() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Color.WHITE is opaque white, 0xFFFFFFFF, which is -1 as a Java int; any ARGB int passed
        // to the setter comes back unchanged.
        return pref.getInt(clock_color_value, Color.WHITE);
    }

    public void setClock_color_value(int value) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(clock_color_value, value);
        editor.apply();
    }

    public boolean getBabttery_status() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(babttery_status, true);
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
     * unboxed for putBoolean, and nothing is written.
     */
    public void setBabttery_status(Boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(babttery_status, check);
        editor.apply();
    }

    public boolean getBabttery_mode() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(babttery_mode, false);
    }

    public void setBabttery_mode(Boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(babttery_mode, check);
        editor.apply();
    }


    //amoled_scrren_brightness
    public int getAmoled_scrren_brightness() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Returns 30 when unset; there is no range check, so any int given to the setter is
        // returned as is.
        return pref.getInt(amoled_scrren_brightness, 30);
    }

    public void setAmoled_scrren_brightness(int status) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(amoled_scrren_brightness, status);
        editor.apply();
    }



    public Boolean getCharge_noti_status() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(charge_noti_status, false);
    }

    public void setCharge_noti_status(boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(charge_noti_status, check);
        editor.apply();
    }

    public boolean getSingle_tap() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Defaults to true, so single tap counts as enabled until it is explicitly turned off.
        return pref.getBoolean(single_tap, true);
    }

    public void setSingle_tap(boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(single_tap, check);
        editor.apply();
    }


    public boolean getIscalling() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(iscalling, false);
    }

    public void setIscalling(boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(iscalling, check);
        editor.apply();
    }



    public boolean getIsScreenLocked() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Defaults to true, so until the first write the screen reads as locked.
        return pref.getBoolean(islocked, true);
    }

    public void setIsScreenLocked(boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(islocked, check);
        editor.apply();
    }





    public void setClock_selected_number(int status) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(clock_selected_number, status);
        editor.apply();
    }

    /**
     * Reads the same key that setClock_selected_number writes, despite the different spelling of
     * the method name; the default is 0.
     */
    public int getClok_selected_number() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getInt(clock_selected_number, 0);
    }


    public Boolean getFiling_tap() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(filing_tap, false);
    }

    public void setFiling_tap(boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(filing_tap, check);
        editor.apply();
    }


    public int getClock_memo_size() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Each key must keep one type. If an entry was ever saved as a boolean, getInt on it
        // throws ClassCastException instead of returning the default 30.
        return pref.getInt(clock_memo_size, 30);
    }

    public void setClock_memo_size(int status) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(clock_memo_size, status);
        editor.apply();
    }


    public int getClock_font_number() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getInt(clock_font_number, 0);
    }

    public void setClock_font_number(int status) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(clock_font_number, status);
        editor.apply();
    }





    public int getClock_font_size() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // The default font size is 90, for example, when nothing has been saved yet.
        return pref.getInt(clock_font_size, 90);
    }

    public void setClock_font_size(int status) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(clock_font_size, status);
        editor.apply();
    }


    public int getCharg_Optios() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Defaults to 1, unlike the int entries that default to 0, so an unset value reads the
        // same as an explicit 1.
        return pref.getInt(Charg_Optios, 1);
    }

    public void setCharg_Optios(int status) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(Charg_Optios, status);
        editor.apply();
    }

    public Boolean getClock_mainservice() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(clock_mainservice, false);
    }

    public void setClock_mainservice(Boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(clock_mainservice, check);
        editor.apply();
    }

    public Boolean getNoti_service() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Defaults to true, so this flag reads as on until it is first set to false.
        return pref.getBoolean(noti_service, true);
    }

    public void setNoti_service(Boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(noti_service, check);
        editor.apply();
    }


    public Boolean isFirstTime() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // The key here is a literal string, not one of the key fields, so it cannot be redirected
        // by reassigning a field.
        return pref.getBoolean("isFirstTime", true);
    }

    public void isFirstTimeSet(Boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isFirstTime", check);
        editor.apply();
    }

    public Boolean getMusic_control() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean(music_control, false);
    }

    public void setMusic_control(Boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(music_control, check);
        editor.apply();
    }


    //for charging.
    public Boolean getSideClock() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Defaults to false, so this stays off until setSideClock(true) is called.
        return pref.getBoolean(side_clock, false);
    }

    public void setSideClock(Boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(side_clock, check);
        editor.apply();
    }

    public Boolean getDoubble_tap() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Defaults to true, the same as single tap.
        return pref.getBoolean(doubble_tap, true);
    }

    public void setDoubble_tap(Boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(doubble_tap, check);
        editor.apply();
    }


    public int getSideClock_Pos() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Stored under the errorstatus key, and defaults to 0 when unset.
        return pref.getInt(side_clock_pos, 0);
    }

    public void setSideClock_Pos(int check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(side_clock_pos, check);
        editor.apply();
    }

    public Boolean getMemoenable() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Defaults to true, so the memo reads as enabled on a fresh install.
        return pref.getBoolean(memo_enabled, true);
    }

    public void setMemoenable(boolean check) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(memo_enabled, check);
        editor.apply();
    }


    public int getBatteryLevel() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Returns 50 when no level has been stored.
        return pref.getInt(battery_level, 50);
    }

    public void setBatteryLevel(int status) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(battery_level, status);
        editor.apply();
    }

    public boolean getFirstTerm() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Uses the literal key "isprivacyview" and defaults to false until it is set.
        return pref.getBoolean("isprivacyview", false);
    }

    public void setFirstTerm(boolean status) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Writes through the static editor made by the latest constructor call, not through an
        // editor from the store fetched on the line above. Both refer to the same store name, and
        // the editor can be applied again after each write.
        SharedPreference.editor.putBoolean("isprivacyview", status);
        SharedPreference.editor.apply();
    }

    public boolean getFirstTimeNotiSett() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        return pref.getBoolean("FirstTimeNotiSett", false);
    }

    public void setFirstTimeNotiSett(boolean status) {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Same pattern as setFirstTerm: the shared static editor carries the write, and apply
        // saves it in the background.
        SharedPreference.editor.putBoolean("FirstTimeNotiSett", status);
        SharedPreference.editor.apply();
    }



}
