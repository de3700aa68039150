package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the Notifications tab's list: its name, icon and package.
 */
public class JzzAppModel {
    private final String title;
    private final Drawable icon;
    private final String packageName;

    public JzzAppModel(String title, Drawable icon, String packageName, int flag) {
        this.title = title;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
