package com.miritra.the.it.solutions.always.on.display.amoled;

/**
 * Implemented by the clock list classes (ClocksSetting, ClocksAdapter); they use no constant from it.
 */
public interface variable_constants {
}
