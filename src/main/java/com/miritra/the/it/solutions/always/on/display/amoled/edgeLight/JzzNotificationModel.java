/*
 * Plain holder for one notification record (raw image bytes, a time value, package, title and
 * name) with a getter and setter per field and no logic.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

public class JzzNotificationModel  {
    /**
     * The setter stores the array reference as given, so later changes to the caller's array show
     * through here.
     */
    byte[] imaBitmap;
     long time;
     String pakage, title,name;

    public byte[] getImaBitmap() {
        return imaBitmap;
    }

    public void setImaBitmap(byte[] imaBitmap) {
        this.imaBitmap = imaBitmap;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPakage() {
        return pakage;
    }

    public void setPakage(String pakage) {
        this.pakage = pakage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
