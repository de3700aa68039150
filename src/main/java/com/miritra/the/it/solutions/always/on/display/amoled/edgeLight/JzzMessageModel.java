/*
 * Mutable holder of edge-light style values posted on EventBus. JzzCornerEdgeServ.onMessageEvent
 * reads opacityMain, colorfg1, colorbg1, thickness and cornerRadius, and treats 0 as "not set" so
 * stored preferences apply. The other fields are only stored and returned here.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.edgeLight;

public class JzzMessageModel {
    /**
     * Only tested against 0; a non-zero value lets the receiver apply cornerRadius.
     */
    private int thickness;
    private float cornerRadius;
    /**
     * Opacity as a percentage; for example 60 becomes alpha 0.6 in the receiver.
     */
    private int opacityMain;
    private String apply_Image;
    private String isLeftConfirm;
    private String  memoChange;
    private int applied_true_color;
    private int position;
    private int speed;

    public String getApply_Image() {
        return apply_Image;
    }

    public void setApply_Image(String apply_Image) {
        this.apply_Image = apply_Image;
    }

    public String getLeftConfirm() {
        return isLeftConfirm;
    }

    public void setLeftConfirm(String leftConfirm) {
        isLeftConfirm = leftConfirm;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMemoChange() {
        return memoChange;
    }

    public void setMemoChange(String memoChange) {
        this.memoChange = memoChange;
    }

    public int getApplied_true_color() {
        return applied_true_color;
    }

    public void setApplied_true_color(int applied_true_color) {
        this.applied_true_color = applied_true_color;
    }

    /**
     * A separate float, distinct from opacityMain; the shown receiver reads only opacityMain.
     */
    private float opacity;

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getThickness() {
        return thickness;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    public int getOpacityMain() {
        return opacityMain;
    }

    public void setOpacityMain(int finalOpacity) {
        this.opacityMain = finalOpacity;
    }

    /**
     * Highlight colour for the shimmer; it is ignored when the gradient preference is off.
     */
    private int colorbg1;
    /**
     * Base colour for the shimmer; 0 leaves the stored colour in use.
     */
    private int colorfg1;

    /**
     * Every numeric field starts at 0, so a model overrides only the values that are set
     * explicitly.
     */
    public JzzMessageModel(){

    }

    public int getColorbg1() {
        return colorbg1;
    }

    public int getColorfg1() {
        return colorfg1;
    }

    public void setColorfg1(int colorfg1) {
        this.colorfg1 = colorfg1;
    }
    public void setColorbg1(int colorbg1) {
        this.colorbg1 = colorbg1;
    }
}
