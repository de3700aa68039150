package com.miritra.the.it.solutions.always.on.display.amoled.classes;

/**
 * An emoji of the clock: a bundled drawable, or a downloaded file when the path is not empty.
 */
public class EmojiItem extends PictureItem {

    public EmojiItem(int imageRes, String path) {
        super(imageRes, path);
    }
}
