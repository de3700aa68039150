/*
 * Callback interface with four no-argument methods: start, end, dimiss and show.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight.jzz_achievement.jzz_interface;

public interface JzzShowListern {
    void start();

    void end();

    void dimiss();

    void show();
}
