/*
 * Plain holder pairing a package name with a background color and a text color, with getters and
 * setters and no logic.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

public class JzzSMSModelNotifi {
    private String pName;
    private int colorBg;

    public int getColorBg() {
        return colorBg;
    }

    public void setColorBg(int colorBg) {
        this.colorBg = colorBg;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public int getColorText() {
        return colorText;
    }

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    private int colorText;

}
