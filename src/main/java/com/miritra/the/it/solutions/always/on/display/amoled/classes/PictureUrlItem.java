package com.miritra.the.it.solutions.always.on.display.amoled.classes;

/**
 * A picture at a web address, one tile of a remote grid.
 */
public class PictureUrlItem {
    private final String imageUrl;

    public PictureUrlItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
