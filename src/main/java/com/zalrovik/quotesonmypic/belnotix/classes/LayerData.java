package com.zalrovik.quotesonmypic.belnotix.classes;

import android.graphics.Bitmap;

/**
 * Settings for the template background. QuoteView passes the whole object to
 * QuoteUtils.renderTemplate, then reads backgroundColor and opacity for a full-size color overlay
 * drawn above that image.
 */
public class LayerData {




    private  String name;
    private  int color;
    private  int backgroundColor;
    /**
     * Percentage from 0 to 100. QuoteView divides it by 100 to get view alpha, so 75 becomes
     * 0.75f.
     */
    private  int opacity;
    private  int spacing;
    private  int padding;
    private  String fontName;
    private  int strokeWidth;
    private  Bitmap bitmap;
    private boolean visible;

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getPadding() {
        return padding;
    }

    public String getFontName() {
        return fontName;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
