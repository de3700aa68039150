/*
 * Callback that reports which picture was chosen, by its position.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

public interface OnPictureSelectedListener {
    void onPictureSelected(int position);
}
