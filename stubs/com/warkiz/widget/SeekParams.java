/* Stand-in for IndicatorSeekBar (com.warkiz.widget), which no registry serves: the bar's value while it moves. */
package com.warkiz.widget;

public class SeekParams {
    public final int progress;
    public final float progressFloat;
    /** The text of the tick the bar stands on; null on a bar without tick texts. */
    public final String tickText;

    SeekParams(float progressFloat, String tickText) {
        this.progress = Math.round(progressFloat);
        this.progressFloat = progressFloat;
        this.tickText = tickText;
    }
}
