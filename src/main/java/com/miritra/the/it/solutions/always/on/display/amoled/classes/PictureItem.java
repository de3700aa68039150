package com.miritra.the.it.solutions.always.on.display.amoled.classes;

/**
 * A clock picture: a bundled drawable, or a file when the path is not empty.
 */
public class PictureItem {
    private final int imageRes;
    private final String path;

    public PictureItem(int imageRes, String path) {
        this.imageRes = imageRes;
        this.path = path;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getPath() {
        return path;
    }
}
