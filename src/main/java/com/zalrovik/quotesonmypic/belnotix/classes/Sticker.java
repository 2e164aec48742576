package com.zalrovik.quotesonmypic.belnotix.classes;

/**
 * One overlay image layer. opacity is a percentage from 0 to 100. padding is in unscaled units,
 * and QuoteView multiplies it by scale. color is applied as a color filter.
 */
public class Sticker {


    String imageName;
    boolean visible;
    int opacity;
    int padding;
    int color;

    public int getColor() {
        return color;
    }

    public String getImageName() {
        return imageName;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getPadding() {
        return padding;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}
