/*
 * Mutable record for one item on the quote canvas, which QuoteView.buildLayout reads field by
 * field to build a view. The type code decides which fields matter. Type 0 uses the text, color,
 * size, spacing, gravity, typeface, underline, background, stroke and shadow fields, and type 1
 * uses the bitmap and tint. Geometry, text size, line spacing, stroke width and shadow width are
 * stored unscaled and multiplied by QuoteView's scale when rendered. Accessors only store and
 * return values, with no checks.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CanvasElement {



    /**
     * QuoteView renders 0 as text and 1 as an image; any other value still produces a positioned
     * but empty container.
     */
    private int type;
    private boolean locked;
    private int layerIndex;
    private Bitmap bitmap;
    /**
     * Unscaled offsets from the canvas top-left. QuoteView multiplies them by scale and truncates,
     * so 101 at scale 0.5 lands at 50 px.
     */
    private float positionX, positionY;
    /**
     * Unscaled size: at scale 0.5 a 300 by 120 element becomes a 150 by 60 px container, with
     * fractions truncated.
     */
    private int width;
    private int height;
    /**
     * Degrees passed straight to the view's rotation without scaling, turning about the view's
     * center pivot by default.
     */
    private float rotation;
    /**
     * Percent. QuoteView divides it by 100 for view alpha, so the default of 100 is fully opaque
     * and 50 gives 0.5.
     */
    private int opacity = 100;
    /**
     * These fields hold view references, so a CanvasElement that is kept alive also keeps those
     * views and their Context reachable.
     */
    private ImageView deleteButton;
    /**
     * QuoteView treats -1 as no tint. The default of 0 is not -1, so an unset tint is still passed
     * to setColorFilter. Because -1 is opaque white as an ARGB int, opaque white cannot be used as
     * a tint.
     */
    private int tintColor;

    public int getFontStyle() {
        return fontStyle;
    }

    private ImageView tintView;
    private ImageView overlayView;
    private ImageView frameView;
    private String fontName;

    private RelativeLayout container;
    private OutlineTextView textView;
    private String text;
    private int gravity;

    private int textColor;
    private int fontStyle;
    /**
     * Applied only when backgroundEnabled is true; otherwise the text view keeps its default
     * background.
     */
    private int backgroundColor;
    /**
     * Extra line spacing in unscaled units. QuoteView scales it and adds it with a multiplier of
     * 1.0.
     */
    private int lineSpacing;
    /**
     * Scaled and truncated before TextView.setTextSize, which reads the value as sp, so 41 at
     * scale 0.5 becomes 20 sp.
     */
    private int textSize;
    private Typeface typeface;
    private boolean backgroundEnabled;
    private boolean underline;


    /**
     * The stroke and shadow fields are package-private, so other classes in this package can also
     * set them directly.
     */
    boolean strokeEnabled;
    int strokeColor;
    /**
     * Scaled with rounding before use, so a width of 5 at scale 0.5 gives a 3 px outline.
     */
    int strokeWidth;

    boolean shadowEnabled;
    /**
     * The blur radius is scaled and rounded, while shadowX and shadowY are only cast to int
     * without scaling, so an offset of 3.8 becomes 3 px.
     */
    float shadowWidth;
    float shadowX;
    float shadowY;
    int shadowColor;


    public String getFontName() {
        return fontName;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public OutlineTextView getTextView() {
        return textView;
    }

    public int getType() {
        return type;
    }

    public boolean isBackgroundEnabled() {
        return backgroundEnabled;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public boolean isStrokeEnabled() {
        return strokeEnabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDeleteButton(ImageView deleteButton) {
        this.deleteButton = deleteButton;
    }

    public void setTintView(ImageView tintView) {
        this.tintView = tintView;
    }

    public void setOverlayView(ImageView overlayView) {
        this.overlayView = overlayView;
    }

    public void setFrameView(ImageView frameView) {
        this.frameView = frameView;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    public int getTintColor() {
        return tintColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getGravity() {
        return gravity;
    }

    public void setShadowWidth(float shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
    }

    public ImageView getDeleteButton() {
        return deleteButton;
    }

    public void setShadowY(float shadowY) {
        this.shadowY = shadowY;
    }

    public ImageView getTintView() {
        return tintView;
    }

    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
    }

    public ImageView getOverlayView() {
        return overlayView;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public ImageView getFrameView() {
        return frameView;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setText(String text) {
        this.text = text;
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public void setBackgroundColor(int bgColor) {
        this.backgroundColor = bgColor;
    }

    public int getHeight() {
        return height;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getRotation() {
        return rotation;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getWidth() {
        return width;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public float getPositionX() {
        return positionX;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public float getShadowWidth() {
        return shadowWidth;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public float getShadowX() {
        return shadowX;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public float getShadowY() {
        return shadowY;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setTextView(OutlineTextView textView) {
        this.textView = textView;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }


    public int getTextColor() {
        return textColor;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getTextSize() {
        return textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
