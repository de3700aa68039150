package com.miritra.the.it.solutions.always.on.display.amoled.classes;

/**
 * The colour grid's sticky EventBus event: the position of the swatch last tapped.
 */
public class MessageEvent {
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }
}
