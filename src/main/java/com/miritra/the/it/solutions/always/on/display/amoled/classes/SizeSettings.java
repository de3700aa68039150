package com.miritra.the.it.solutions.always.on.display.amoled.classes;

/**
 * The clock size settings helper that ClocksSetting and the side clock screen create beside FontSettings.
 */
public class SizeSettings {
}
