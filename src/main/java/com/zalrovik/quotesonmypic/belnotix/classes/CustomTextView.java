/*
 * A text view that can paint its text up to three times per frame: a normal fill pass, an optional
 * shadow pass and an optional outline pass in a separate stroke color. When inflated from XML,
 * stroke color and width come from styled attributes; otherwise they default to the current text
 * color and zero. CanvasView sets stroke and shadow through the setters. onDraw swaps the text
 * color for the stroke pass and restores it afterwards.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import common.StyleableAttrs;

public class CustomTextView extends AppCompatTextView {

    private static final int DEFAULT_STROKE_WIDTH = 0;

    private int strokeColor;
    private float strokeWidth;

    private boolean isStroke = false;

    Paint paint;

    public CustomTextView(Context context) {
        this(context, null, 0);
        paint = getPaint();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        paint = getPaint();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = getPaint();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.STROKE_TEXT_VIEW);

            // Index 0 of the attribute set is the stroke color, defaulting to the text color;
            // index 1 is the stroke width in dp, defaulting to 0.
            strokeColor = typedArray.getColor(
                    0,
                    getCurrentTextColor());

            strokeWidth = typedArray.getFloat(
                    1,
                    DEFAULT_STROKE_WIDTH
            );

            typedArray.recycle();
        } else {

            strokeColor = getCurrentTextColor();

            strokeWidth = DEFAULT_STROKE_WIDTH;
        }

        // Converts the attribute width from dp to pixels once; setStrokeWidth later overwrites it
        // with a value that is already in pixels.
        strokeWidth = dpToPx(context, strokeWidth);
    }

    //--------------------------------------------------------
    // Convenience method for DP-to-pixel conversion
    //--------------------------------------------------------

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 2 dp at density 2.75 gives
        // 5.5 + 0.5 = 6 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setShadow(boolean shadow) {
        isShadow = shadow;
    }

    private boolean isShadow = false;

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
    }

    public void setShadowY(int shadowY) {
        this.shadowY = shadowY;
    }

    private int shadowColor;
    private float shadowWidth;
    private float shadowX;
    private float shadowY;

    @Override
    protected void onDraw(Canvas canvas) {

        //Draw Fill
        paint.setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
        int restoreTextColor = getCurrentTextColor();
        //Draw shadow
        if (isShadow) {
            // The shadow pass redraws the filled text with a shadow layer, then clears the layer
            // so the stroke pass draws without one.
            paint.setShadowLayer(shadowWidth, shadowX, shadowY, shadowColor);
            paint.setShader(null);
            super.onDraw(canvas);
            paint.clearShadowLayer();
        }

        //Draw Stroke
        if (isStroke) {
            paint.clearShadowLayer();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // Setting the text color changes the color the stroke pass paints with;
            // restoreTextColor was saved before the passes, so the fill color comes back after
            // drawing.
            setTextColor(strokeColor);
            super.onDraw(canvas);
        }

        setTextColor(restoreTextColor);
    }

    //--------------------------------------------------------
// Setters
//--------------------------------------------------------

    public void setStroke(boolean isStroke) {
        this.isStroke = isStroke;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int pixelStrokeWidth) {
        this.strokeWidth = pixelStrokeWidth;
    }
}
