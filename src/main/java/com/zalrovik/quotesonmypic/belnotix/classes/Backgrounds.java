/*
 * Mutable holder for one background's settings: template path, index and type, an optional bitmap,
 * a blur flag, a solid color, gradient colors and orientation index, and an overlay color with
 * opacity. CanvasView reads it to render the background image through BitmapRenderer and to tint
 * an overlay layer drawn above that image.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import android.graphics.Bitmap;

public class Backgrounds {
    private String templatePath;
    private int templateIndex;
    private int templatetype;
    /**
     * Only a reference is held; the setter stores the caller's bitmap as given, without copying
     * it.
     */
    private Bitmap mBitmap;
    private boolean blur;
    private int templateColor;
    private int gradientOrientationIndex;
    /**
     * CanvasView reads this as a percentage and divides it by 100 to get view alpha, so 60 gives
     * 0.6.
     */
    private int overlayOpacity;
    private int overlayColor;
    private String gradientColors;
    /**
     * Leaves every field at its Java default: null strings and bitmap, false blur and zero ints,
     * so an unset overlay opacity renders fully transparent.
     */
    public Backgrounds() {
    }

    public String getGradientColors() {
        return gradientColors;
    }

    public int getGradientOrientationIndex() {
        return gradientOrientationIndex;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public int getOverlayOpacity() {
        return overlayOpacity;
    }

    public int getTemplateColor() {
        return templateColor;
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public int getTemplatetype() {
        return templatetype;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public boolean isBlur() {
        return  blur;
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
    }

    public void setGradientColors(String gradientColors) {
        this.gradientColors = gradientColors;
    }

    public void setGradientOrientationIndex(int gradientOrientationIndex) {
        this.gradientOrientationIndex = gradientOrientationIndex;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public void setOverlayOpacity(int overlayOpacity) {
        this.overlayOpacity = overlayOpacity;
    }

    public void setTemplateColor(int templateColor) {
        this.templateColor = templateColor;
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public void setTemplatetype(int templatetype) {
        this.templatetype = templatetype;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }
}
