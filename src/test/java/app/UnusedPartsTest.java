/*
 * Robolectric tests that drive standalone UI and rendering helpers directly, each building its
 * object, feeding it fixed inputs and checking pixels, views or values. NATIVE graphics mode makes
 * Bitmap and Canvas draw real pixels, which the shadow and stroke checks depend on. The last test
 * also idles the main looper so that work posted back to the UI thread can run.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrovik.quotesonmypic.belnotix.R;
import com.zalrovik.quotesonmypic.belnotix.classes.CanvasElement;
import com.zalrovik.quotesonmypic.belnotix.classes.CustomTextView;
import com.zalrovik.quotesonmypic.belnotix.simplecropimage.ImageUtils;
import com.zalrovik.quotesonmypic.belnotix.simplecropimage.TaskObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.belnotix.ui.ColorAdapter;
import app.belnotix.ui.DampedCosineInterpolator;
import app.belnotix.ui.FontAdapter;
import app.editor.QuoteLayoutBuilder;
import shadow.ShadowRenderer;

/** The classes that stay in the build though nothing in the app calls them yet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnusedPartsTest {
    /**
     * The application context is enough to inflate items and views; the dialog test builds its own
     * activity instead.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shadowRendererDrawsAnEdgeShadowFromLightToDark() {
        // A 10 by 40 bitmap, with the shadow rectangle covering its lower half, rows 20 to 40, at
        // shadow size 20.
        Bitmap bitmap = Bitmap.createBitmap(10, 40, Bitmap.Config.ARGB_8888);
        new ShadowRenderer(Color.BLACK).drawEdgeShadow(new Canvas(bitmap), new Matrix(), new RectF(0, 20, 10, 40), 20);
        // Row 0 lies outside the rectangle, so it stays fully clear, while row 39, at its far
        // edge, must be visibly darkened, with alpha above 60.
        assertEquals(0, Color.alpha(bitmap.getPixel(5, 0)));
        assertTrue(Color.alpha(bitmap.getPixel(5, 39)) > 60);
    }

    @Test
    public void colorAndFontAdaptersBindTheirItems() {
        FrameLayout parent = new FrameLayout(context);
        ColorAdapter colors = new ColorAdapter(context, new ArrayList<>(Arrays.asList(Color.RED, Color.BLUE)));
        RecyclerView.ViewHolder swatch = colors.onCreateViewHolder(parent, 0);
        colors.onBindViewHolder(swatch, 1);
        // Binding position 1 must tint the swatch with the second colour, blue, in SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), ((ImageView) swatch.itemView).getColorFilter());

        FontAdapter fonts = new FontAdapter(context, new ArrayList<>(Arrays.asList("Orbitron Bold.ttf")));
        RecyclerView.ViewHolder label = fonts.onCreateViewHolder(parent, 0);
        fonts.onBindViewHolder(label, 0);
        // The label is the font file name with .ttf dropped, and the typeface must differ from the
        // default, which shows a font was applied.
        assertEquals("Orbitron Bold", ((TextView) label.itemView).getText().toString());
        assertNotSame(Typeface.DEFAULT, ((TextView) label.itemView).getTypeface());
    }

    @Test
    public void dampedCosineStartsAtZeroAndSettlesNearOne() {
        // At t = 1, the expected value is 1 − e^−5·cos 20. Since e^−5 is about 0.0067, the curve
        // ends within 0.007 of 1, and at t = 0 it is exactly 0.
        DampedCosineInterpolator curve = new DampedCosineInterpolator(0.2, 20);
        assertEquals(0f, curve.getInterpolation(0f), 1e-6);
        assertEquals(1 - Math.exp(-5) * Math.cos(20), curve.getInterpolation(1f), 1e-5);
    }

    @Test
    public void quoteLayoutBuilderCopiesATextElementBesideIt() {
        // A type 0 element at (100, 60), 300 wide and 200 high, with red text.
        CanvasElement element = new CanvasElement();
        element.setType(0);
        element.setText("Be kind");
        element.setWidth(300);
        element.setHeight(200);
        element.setPositionX(100);
        element.setPositionY(60);
        element.setTextColor(Color.RED);
        element.setOpacity(100);
        CanvasElement copy = new QuoteLayoutBuilder().buildQuoteLayoutFrom(context, element);
        assertEquals("Be kind", copy.getText());
        assertEquals("Be kind", copy.getTextView().getText().toString());
        assertEquals(Color.RED, copy.getTextView().getCurrentTextColor());
        // The copy is moved by 10 on each axis, so 100 becomes 110 and 60 becomes 70, while the
        // width of 300 carries over to the container's layout params.
        assertEquals(110f, copy.getPositionX(), 0);
        assertEquals(70f, copy.getPositionY(), 0);
        assertEquals(300, ((RelativeLayout.LayoutParams) copy.getContainer().getLayoutParams()).width);
    }

    @Test
    public void customTextViewStrokesInTheColourItsAttributesGive() {
        // Red stroke colour and width 4 come only from this attribute set, so finding pure red
        // pixels shows the view read them.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.outlineStrokeColor, "#FF0000")
                .addAttribute(R.attr.outlineStrokeWidth, "4").build();
        CustomTextView text = new CustomTextView(context, attrs);
        text.setText("W");
        text.setTextSize(60);
        text.setTextColor(Color.WHITE);
        text.setStroke(true);
        // measure(0, 0) gives UNSPECIFIED in both directions, so the view takes its natural size
        // for a 60 sp "W".
        text.measure(0, 0);
        text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        int red = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == Color.RED) red++;
        assertTrue(red > 0);
        // The fill colour must still be white after drawing, so stroking must not leave the text
        // colour changed.
        assertEquals(Color.WHITE, text.getCurrentTextColor());
    }

    @Test
    public void runWithProgressShowsADialogUntilTheTaskEnds() throws Exception {
        // setup drives the activity through create, start and resume, so a dialog tied to it is
        // able to show.
        ActivityController<TaskObserver> observer = Robolectric.buildActivity(TaskObserver.class).setup();
        CountDownLatch done = new CountDownLatch(1);
        ImageUtils.runWithProgress(observer.get(), "Quotes", "Saving", done::countDown, new Handler(Looper.getMainLooper()));
        // The dialog must already be showing when runWithProgress returns, before the task is
        // known to have finished.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // This waits up to five seconds for the task; then the short sleep and the idle of the
        // main looper let any work posted there, such as the dismissal, run before the final
        // check.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(true, ShadowDialog.getLatestDialog().isShowing());
    }
}
