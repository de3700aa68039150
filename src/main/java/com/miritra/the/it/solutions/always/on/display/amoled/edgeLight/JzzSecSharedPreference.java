/*
 * Each getter reads one key from the shared preferences file and falls back to a fixed default
 * when the key has never been written. Each setter writes the key back with apply(). The object
 * holds no other state, so any number of instances over the same file see the same values.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.content.Context;
import android.content.SharedPreferences;

import com.miritra.the.it.solutions.always.on.display.amoled.database.SharedPreference;

/**
 * The edge-light settings, in SharedPreference's file. Times and speeds are in ms, the opacity in
 * percent; the light type is 1 (flashing, JzzFlasherEdge) or 2 (galaxy, JzzCornerEdgeServ).
 */
public class JzzSecSharedPreference {

    /**
     * Each key must be read and written with one type only; reading a key with a different getter
     * than it was stored with throws ClassCastException.
     */
    private static final String NOTIFICATION_ENABLED = "edge_notification_enabled";
    private static final String EDGE_WITHOUT_BANNER = "edge_without_banner";
    private static final String EDGE_LIGHT_ENABLED = "edge_light_enabled";
    private static final String EDGE_LIGHT_TYPE = "edge_light_type";
    private static final String EDGE_TIME = "edge_corner_time";
    private static final String EDGE_SPEED = "edge_corner_speed";
    private static final String CORNER_RADIUS = "edge_corner_radius";
    private static final String EDGE_WIDTH = "edge_corner_width";
    private static final String EDGE_OPACITY = "edge_corner_opacity";
    private static final String EDGE_COLOR1 = "edge_corner_color1";
    private static final String EDGE_COLOR2 = "edge_corner_color2";
    private static final String GRADIENT_ENABLED = "edge_gradient_enabled";

    private final SharedPreferences prefs;

    public JzzSecSharedPreference(Context context) {
        // Opening the file by SharedPreference's name and mode puts these keys in the same file as
        // that class's settings, so a new key must not reuse a name already used there.
        prefs = context.getSharedPreferences(SharedPreference.PREFER_NAME, SharedPreference.PRIVATE_MODE);
    }

    public boolean getNotificationenabled() {
        // Notifications, banner-less edge and edge light all start off until set.
        return prefs.getBoolean(NOTIFICATION_ENABLED, false);
    }

    public void setNotificationenabled(boolean enabled) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // getter called right after sees the new value.
        prefs.edit().putBoolean(NOTIFICATION_ENABLED, enabled).apply();
    }

    // True: the edge lights without the notification banner.
    public boolean getEdgeWithenabled() {
        return prefs.getBoolean(EDGE_WITHOUT_BANNER, false);
    }

    public void setEdgeWithenabled(boolean enabled) {
        prefs.edit().putBoolean(EDGE_WITHOUT_BANNER, enabled).apply();
    }

    public boolean getEdgelightenabled() {
        return prefs.getBoolean(EDGE_LIGHT_ENABLED, false);
    }

    public void setEdgelightenabled(boolean enabled) {
        prefs.edit().putBoolean(EDGE_LIGHT_ENABLED, enabled).apply();
    }

    public int getEdgeLightType() {
        // Defaults to 2, the galaxy light, until a type is stored.
        return prefs.getInt(EDGE_LIGHT_TYPE, 2);
    }

    public void setEdgeLightType(int type) {
        prefs.edit().putInt(EDGE_LIGHT_TYPE, type).apply();
    }

    public long getEdgecornerTime() {
        // The default is 5000 ms, five seconds.
        return prefs.getLong(EDGE_TIME, 5000L);
    }

    public void setEdgecornerTime(long time) {
        prefs.edit().putLong(EDGE_TIME, time).apply();
    }

    public long getEdgecornerSpeed() {
        // The default is 3000 ms.
        return prefs.getLong(EDGE_SPEED, 3000L);
    }

    public void setEdgecornerSpeed(long speed) {
        prefs.edit().putLong(EDGE_SPEED, speed).apply();
    }

    public float getCornerRadius() {
        return prefs.getFloat(CORNER_RADIUS, 40f);
    }

    public void setCornerRadius(float radius) {
        prefs.edit().putFloat(CORNER_RADIUS, radius).apply();
    }

    public int getEdgecornerWidth() {
        return prefs.getInt(EDGE_WIDTH, 45);
    }

    public void setEdgecornerWidth(int width) {
        prefs.edit().putInt(EDGE_WIDTH, width).apply();
    }

    public float getEdgecornerOpacity() {
        // The default is 100 percent, fully opaque.
        return prefs.getFloat(EDGE_OPACITY, 100f);
    }

    public void setEdgecornerOpacity(float opacity) {
        prefs.edit().putFloat(EDGE_OPACITY, opacity).apply();
    }

    public int getEdgecornerColor1() {
        // The FF in the top byte makes the default fully opaque.
        return prefs.getInt(EDGE_COLOR1, 0xFF2196F3);
    }

    public void setEdgecornerColor1(int color) {
        prefs.edit().putInt(EDGE_COLOR1, color).apply();
    }

    public int getEdgecornerColor2() {
        // The default is opaque white.
        return prefs.getInt(EDGE_COLOR2, 0xFFFFFFFF);
    }

    public void setEdgecornerColor2(int color) {
        prefs.edit().putInt(EDGE_COLOR2, color).apply();
    }

    public boolean getGradEnabled() {
        return prefs.getBoolean(GRADIENT_ENABLED, false);
    }

    public void setGradEnabled(boolean enabled) {
        prefs.edit().putBoolean(GRADIENT_ENABLED, enabled).apply();
    }
}
