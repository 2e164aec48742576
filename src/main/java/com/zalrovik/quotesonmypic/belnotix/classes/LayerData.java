/*
 * Mutable bean for the background layer that groups template fields, gradient settings, a blur
 * flag, a bitmap and overlay settings; accessors store and return values without checks.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import android.graphics.Bitmap;

/**
 * Settings for the template background. QuoteView passes the whole object to
 * QuoteUtils.renderTemplate, then reads overlayColor and overlayOpacity for a full-size color overlay
 * drawn above that image.
 */
public class LayerData {




    private  String gradientColors;
    private  int gradientOrientationIndex;
    /**
     * Set as the overlay view's background color, so the color's own alpha combines with
     * overlayOpacity: a color at half alpha with opacity 50 shows at about a quarter strength.
     */
    private  int overlayColor;
    /**
     * Percent, divided by 100 into view alpha, so 40 gives 0.4 and 0 makes the overlay invisible.
     */
    private  int overlayOpacity;
    private  int templateColor;
    private  int templateIndex;
    private  String templatePath;
    private  int templateType;
    /**
     * Stored by reference; setBitmap neither copies nor recycles the previous bitmap.
     */
    private  Bitmap bitmap;
    private boolean blur;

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

    public int getTemplateType() {
        return templateType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isBlur() {
        return blur;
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

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
