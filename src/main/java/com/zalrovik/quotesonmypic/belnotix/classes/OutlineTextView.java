/*
 * TextView that can paint its text up to three times per frame: once as a normal fill, once as a
 * fill with a shadow layer, and once as an outline in the stroke color. Its setters do not
 * invalidate, so callers such as QuoteView call invalidate afterwards.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import res.Styleables;

public class OutlineTextView extends AppCompatTextView {
    private boolean strokeEnabled = false;
    private float strokeWidth;
    private int strokeColor;

    private boolean shadowEnabled = false;
    private float shadowX;
    private float shadowY;
    private float shadowWidth;
    private int shadowColor;

    Paint paint;

    public OutlineTextView(Context context) {
        // attrs is null here, so the stroke color falls back to the current text color and the
        // width to 0 px.
        this(context, null, 0);

        paint = getPaint();

    }

    /**
     * Rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 + 0.5 = 6 px.
     */
    public static int dpToPx(Context context, float dp) {


        float densityDpi = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * densityDpi) + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is the TextView's own and keeps its state between frames, so it is reset to
        // FILL after an earlier stroke pass left it in STROKE style.
        paint.setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
        int currentColor = getCurrentTextColor();

        if (shadowEnabled) {
            paint.setShadowLayer(this.shadowWidth, this.shadowX, this.shadowY, shadowColor);
            paint.setShader(null);
            super.onDraw(canvas);
            paint.clearShadowLayer();
        }

        if (strokeEnabled) {
            paint.clearShadowLayer();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // The outline pass runs last, so it lies on top of the fill edges; setTextColor is how
            // this pass puts the stroke color into the paint.
            setTextColor(strokeColor);
            super.onDraw(canvas);
        }

        // Restores the fill color so the first pass of the next frame uses the original text
        // color.
        setTextColor(currentColor);
    }


    public void setShadow(boolean enable) {
        shadowEnabled = enable;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
    }

    public void setShadowX(int x) {
        shadowX = x;
    }

    public void setShadowY(int y) {
        shadowY = y;
    }


    public void setStroke(boolean enable) {
        strokeEnabled = enable;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    /**
     * Stores pixels as given, with no dp conversion, unlike the constructor path.
     */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }


    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = getPaint();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.outlineTextView);



            // Index 0 is the stroke color, defaulting to the text color; index 1 is the width in
            // dp, defaulting to 0.
            this.strokeColor = typedArray.getColor(0, getCurrentTextColor());
            this.strokeWidth = typedArray.getFloat(1, 0.0f);




            typedArray.recycle();
        } else {
            strokeColor = getCurrentTextColor();
            strokeWidth = 0.0f;
        }
        this.strokeWidth = dpToPx(context, strokeWidth);
    }
}
