package com.miritra.the.it.solutions.always.on.display.amoled.classes;

/**
 * An emoji of the store's pack, shown from its web address.
 */
public class EmojiItem2 extends PictureUrlItem {

    public EmojiItem2(String imageUrl) {
        super(imageUrl);
    }
}
