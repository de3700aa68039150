/*
 * Callback contract that receives a new keyboard height together with the screen orientation.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.classes;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
