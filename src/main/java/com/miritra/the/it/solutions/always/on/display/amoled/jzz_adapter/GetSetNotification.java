package com.miritra.the.it.solutions.always.on.display.amoled.jzz_adapter;

import android.graphics.Bitmap;

/**
 * One notification as the display shows it: the posting package, its ticker text (name), its body text
 * (title) and its icon.
 */
public class GetSetNotification {

    private String pakage;
    private String name;
    private String title;
    private Bitmap imaBitmap;

    public String getPakage() {
        return pakage;
    }

    public void setPakage(String pakage) {
        this.pakage = pakage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getImaBitmap() {
        return imaBitmap;
    }

    public void setImaBitmap(Bitmap imaBitmap) {
        this.imaBitmap = imaBitmap;
    }
}
