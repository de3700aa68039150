package com.miritra.the.it.solutions.always.on.display.amoled.classes;

import android.view.animation.Interpolator;

/**
 * A bounce: the value overshoots 1 and swings back around it, each swing smaller than the one
 * before, until it settles. The amplitude sets how fast the swings die down, the frequency how
 * many there are.
 */
public class MyBounceInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
