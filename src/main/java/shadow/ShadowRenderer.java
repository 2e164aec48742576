/*
 * Derives all shadow colors from one base color at three alpha levels. Corners are filled with a
 * radial gradient over an arc, and straight edges with a vertical linear gradient. Both draw calls
 * concat the given matrix between save and restore, so the transform never outlasts the call. The
 * gradient arrays are static and refilled by every call just before its gradient is built.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 * Draws gradient shadows for rounded corners and straight edges.
 */
public class ShadowRenderer {
    /**
     * Static, so every instance shares these arrays, and their contents between draw calls mean
     * nothing.
     */
    private static final float[] linearStops = new float[]{0.0F, 0.5F, 1.0F};
    private static final int[] linearColors = new int[3];
    /**
     * Entries 1 and 2 are overwritten on each corner draw, while entries 0 and 3 stay at 0 and 1.
     */
    private static final float[] radialStops = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    private static final int[] radialColors = new int[4];
    private final Path shadowPath = new Path();
    private final Paint cornerPaint;
    private final Paint edgePaint;
    private final Paint colorPaint;
    private final Paint clearPaint;
    /**
     * These three fields hold the shadow color with alpha 0, 20 and 68 out of 255, set by
     * setShadowColor.
     */
    private int lightAlpha;
    private int midAlpha;
    private int darkAlpha;

    public ShadowRenderer() {
        this(Color.BLACK);
    }

    /**
     * colorPaint must exist before setShadowColor runs, because that method sets its color.
     * edgePaint is copied from cornerPaint, so it gets the dither flag and fill style.
     */
    public ShadowRenderer(int color) {
        this.colorPaint = new Paint();
        this.clearPaint = new Paint();
        this.setShadowColor(color);
        this.clearPaint.setColor(Color.TRANSPARENT);
        this.cornerPaint = new Paint(Paint.DITHER_FLAG);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        this.edgePaint = new Paint(this.cornerPaint);
    }

    /**
     * A negative sweep selects the inner case, where the gradient darkens toward the outer edge of
     * the given bounds. Otherwise the bounds grow outward by elevation, the wedge of the original
     * arc is excluded, and the gradient runs dark to light outward from the original edge.
     */
    public void drawCornerShadow(Canvas canvas, Matrix matrix, RectF bounds, int elevation, float startAngle, float sweepAngle) {
        boolean drawingInnerRadius = sweepAngle < 0.0F;
        Path path = this.shadowPath;
        float radius;
        float fStart;
        RadialGradient radialGradient;
        if (drawingInnerRadius) {
            int[] colors = radialColors;
            colors[0] = 0;
            colors[1] = this.lightAlpha;
            colors[2] = this.midAlpha;
            colors[3] = this.darkAlpha;
        } else {
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();
            radius = -elevation;
            // A negative inset grows the caller's rect on every side: width 32 with elevation 4
            // becomes width 40.
            bounds.inset(radius, radius);
            int[] colors = radialColors;
            colors[0] = 0;
            colors[1] = this.darkAlpha;
            colors[2] = this.midAlpha;
            colors[3] = this.lightAlpha;
        }

        radius = bounds.width() / 2.0F;
        // A width of zero or less draws nothing.
        if (radius > 0.0F) {
            // Places the gradient change in the outer band that is elevation wide. For example,
            // radius 20 and elevation 4 give fStart 0.8 and a middle stop of 0.9.
            fStart = 1.0F - elevation / radius;
            radialStops[1] = fStart;
            radialStops[2] = ((1.0F - fStart) / 2.0F + fStart);
            radialGradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
            this.cornerPaint.setShader(radialGradient);
            canvas.save();
            canvas.concat(matrix);
            // Squashes the circular gradient to fit the oval bounds: bounds 40 wide and 20 high
            // scale y by 0.5.
            canvas.scale(1.0F, bounds.height() / bounds.width());
            if (!drawingInnerRadius) {
                // DIFFERENCE removes the original wedge from the drawable area, so the shadow
                // appears only outside the corner.
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawPath(path, this.clearPaint);
            }

            canvas.drawArc(bounds, startAngle, sweepAngle, true, this.cornerPaint);
            canvas.restore();
        }
    }

    public void drawEdgeShadow(Canvas canvas, Matrix matrix, RectF bounds, int elevation) {
        // The top moves up by elevation while the bottom stays put. Example: top 10, bottom 20,
        // elevation 4 gives top 6, bottom 20. The caller's rect is changed.
        bounds.bottom += elevation;
        bounds.offset(0.0F, -elevation);
        int[] colors = linearColors;
        colors[0] = this.lightAlpha;
        colors[1] = this.midAlpha;
        colors[2] = this.darkAlpha;
        // Runs top to bottom: transparent at the top, mid alpha halfway down and darkest at the
        // bottom.
        LinearGradient linearGradient = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, colors, linearStops, Shader.TileMode.CLAMP);
        this.edgePaint.setShader(linearGradient);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, this.edgePaint);
        canvas.restore();
    }

    public Paint getPaint() {
        return this.colorPaint;
    }

    public void setShadowColor(int color) {
        // getPaint returns colorPaint, which carries this darkest tone.
        this.darkAlpha = ColorUtils.setAlphaComponent(color, 68);
        this.midAlpha = ColorUtils.setAlphaComponent(color, 20);
        this.lightAlpha = ColorUtils.setAlphaComponent(color, 0);
        this.colorPaint.setColor(this.darkAlpha);
    }
}
