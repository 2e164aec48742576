/*
 * Drives the CreateQuotes2 editor through Robolectric. It covers the ways the editor opens (a new
 * design, a quote from the lists, an image path, a saved folder) and how a canvas element answers
 * touches and the text panel's controls. It also covers extra font folders, text editing in a
 * dialog, and what saving hands to the next screen. Quotes reach the editor as sticky QuoteEvent
 * posts on the default EventBus, so each one must be posted before the activity that should read
 * it is built. The static helpers editor and only are also used by EditorPanelsTest.
 */
package com.zalrovik.quotesonmypic.belnotix;

import static com.zalrovik.quotesonmypic.belnotix.QuoteListsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrovik.quotesonmypic.belnotix.classes.CanvasElement;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteEvent;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteTemplate;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.assets.QuoteUtils;
import app.editor.QuoteLayoutFactory;
import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class CreateQuotes2Test {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    /**
     * setup() runs create, start and resume. The idle then runs the work posted to the main looper
     * during those steps, because every caller reads views straight afterwards.
     */
    static ActivityController<CreateQuotes2> editor(Intent intent) {
        ActivityController<CreateQuotes2> controller = Robolectric.buildActivity(CreateQuotes2.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Asserts that there is exactly one element before returning it. A test therefore fails here
     * if the editor adds or drops an element unexpectedly.
     */
    static CanvasElement only(CreateQuotes2 editor) {
        assertEquals(1, editor.design.getElements().size());
        return editor.design.getElements().get(0);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, and meta state is 0. The event is sent through
        // dispatchTouchEvent, so it reaches the view's own touch listeners.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
    }

    /**
     * Presses at (10,10) in the view's coordinates, moves by the offset and releases there. For
     * example, drag(view, 30, 20) sends a down at (10,10) and a move and up at (40,30). The tests
     * expect the element to change by exactly dx, measured from the down point.
     */
    static void drag(View view, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(view, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
    }

    private static void postQuote(String text, String author) {
        QuoteEvent quote = new QuoteEvent();
        quote.setQuote(text);
        quote.setAuthor(author);
        // Sticky so that an activity created later still receives the quote. EventBus keeps one
        // sticky event per class, so each post replaces the one before.
        EventBus.getDefault().postSticky(quote);
    }

    @Test
    public void opensANewDesignOrAQuoteFromTheLists() {
        // A quote is already waiting when the editor opens with "isDirect". The editor must ignore
        // that quote and show the default text, both in the model and in its TextView.
        postQuote("Stale", "Nobody");
        CreateQuotes2 direct = editor(new Intent().putExtra("isDirect", true)).get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_quote_text), only(direct).getText());
        assertEquals(only(direct).getText(), only(direct).getTextView().getText().toString());

        postQuote("Be brave.", "Anon");
        CreateQuotes2 fromList = editor(new Intent()).get();
        // A quote with an author is shown as the text, a newline, "- " and the author. With a null
        // author, only the text is shown.
        assertEquals("Be brave.\n- Anon", only(fromList).getTextView().getText().toString());
        postQuote("Be brave.", null);
        assertEquals("Be brave.", only(editor(new Intent()).get()).getTextView().getText().toString());

        // The quote posted last was already used by the editor before this one. This plain editor
        // must therefore fall back to the default text, so a posted quote is taken only once.
        CreateQuotes2 plain = editor(new Intent()).get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_quote_text), only(plain).getText());
    }

    @Test
    public void opensAnOnlineQuoteOnItsImage() throws Exception {
        // Writes a real 20x20 red PNG into the cache directory, so the "bg" extra points at a file
        // that can be decoded.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        postQuote("Live well.", "Anon");
        CreateQuotes2 online = editor(new Intent().putExtra("bg", image.getPath())).get();
        // The background bitmap is expected to appear later rather than during setup, so the test
        // waits on the condition instead of idling once.
        TestState.waitFor(() -> online.design.getBackground().getBitmap() != null);
        assertEquals(2, online.design.getBackground().getTemplateType());
        assertNotNull(online.backgroundImage.getDrawable());
        assertEquals("Live well.\n- Anon", only(online).getText());
    }

    @Test
    public void reopensASavedDesignFromItsFolder() {
        CreateQuotes2 first = editor(new Intent()).get();
        only(first).setText("Saved words");
        only(first).setTextColor(Color.BLUE);
        // Saves under the folder name "design1". The check on quotedata.json confirms where
        // saveProject writes, and that is the place the "folder" extra reads from below.
        QuoteUtils.saveProject(null, first, first.design, "design1", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null, "t");
        assertTrue(new File(first.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "BelnoTix/SavedQuotes/design1/quotedata.json").exists());

        CreateQuotes2 reopened = editor(new Intent().putExtra("folder", "design1")).get();
        assertEquals("Saved words", only(reopened).getTextView().getText().toString());
        assertEquals(Color.BLUE, only(reopened).getTextView().getCurrentTextColor());
    }

    @Test
    public void aQuoteChosenInTheQuotesTabComesBackAsTheText() {
        ActivityController<CreateQuotes2> controller = editor(new Intent());
        RecyclerView tabs = controller.get().findViewById(R.id.tabList);
        // Position 1 of the tab list starts CategoryListActivity. The quote posted afterwards must
        // reach the same editor through newIntent, not only through a fresh onCreate.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(CategoryListActivity.class.getName(), next(controller.get()).getComponent().getClassName());
        postQuote("Chosen.", "Me");
        controller.newIntent(new Intent(controller.get(), CreateQuotes2.class));
        assertEquals("Chosen.\n- Me", only(controller.get()).getTextView().getText().toString());
    }

    @Test
    public void anElementIsSelectedMovedRotatedResizedAndDeleted() {
        CreateQuotes2 editor = editor(new Intent()).get();
        CanvasElement text = only(editor);
        // addText leaves the new element selected, so the first element's delete button is hidden.
        // Only the selected element shows its delete button.
        editor.select(editor.design.getElements().get(0));
        editor.addText("Second");
        assertEquals(View.INVISIBLE, text.getDeleteButton().getVisibility());

        // A down touch anywhere on the container, here at (0,0), selects that element and shows
        // its delete button.
        touch(text.getContainer(), MotionEvent.ACTION_DOWN, 0, 0);
        assertSame(text, editor.selected);
        assertEquals(View.VISIBLE, text.getDeleteButton().getVisibility());
        float x = text.getPositionX(), translation = text.getContainer().getTranslationX();
        // Dragging the container by (30,20) moves both the model's x and the view's translation by
        // 30.
        drag(text.getContainer(), 30, 20);
        assertEquals(x + 30, text.getPositionX(), 0.01);
        assertEquals(translation + 30, text.getContainer().getTranslationX(), 0.01);

        // A drag of 45 px across the tint view must give exactly 45 degrees, in the model and on
        // the container: one pixel of horizontal drag per degree.
        drag(text.getTintView(), 45, 0);
        assertEquals(45, text.getRotation(), 0.01);
        assertEquals(45, text.getContainer().getRotation(), 0.01);
        int width = text.getWidth();
        // A drag of 40 px across the overlay view widens the element by 40, and the container's
        // layout width follows.
        drag(text.getOverlayView(), 40, 0);
        assertEquals(width + 40, text.getWidth());
        assertEquals(width + 40, text.getContainer().getLayoutParams().width);

        // Deleting removes the element from the design and its container from the canvas.
        // indexOfChild returns -1 once the child is gone.
        text.getDeleteButton().performClick();
        assertEquals(1, editor.design.getElements().size());
        assertEquals(-1, ((ViewGroup) editor.canvas).indexOfChild(text.getContainer()));
    }

    @Test
    public void theTextPanelsControlsReachTheModelAndTheView() {
        CreateQuotes2 editor = editor(new Intent()).get();
        CanvasElement text = only(editor);
        // At open, child 0 of panelContainer is the text panel for the selected text element.
        View panel = editor.panelContainer.getChildAt(0);
        int size = text.getTextSize();
        panel.findViewById(ViewIds.text_size_up).performClick();
        assertEquals(size + 1, text.getTextSize());
        // TextView.getTextSize is in pixels, while the model holds sp, so the value is divided by
        // scaledDensity. For example, a model size of 31 at a scaledDensity of 3 shows as 93 px.
        assertEquals(size + 1, text.getTextView().getTextSize() / editor.getResources().getDisplayMetrics().scaledDensity, 0.01);
        // A freshly built layout must also convert its size to sp units, not only after a change
        // made through the panel.
        CanvasElement fresh = new QuoteLayoutFactory().buildQuoteLayout(editor, 0, null);
        assertEquals(fresh.getTextSize(), fresh.getTextView().getTextSize() / editor.getResources().getDisplayMetrics().scaledDensity, 0.01);

        ((ViewGroup) panel.findViewById(ViewIds.color_list)).getChildAt(0).performClick();
        assertEquals(Color.parseColor("#e7d2c1"), text.getTextColor());
        assertEquals(Color.parseColor("#e7d2c1"), text.getTextView().getCurrentTextColor());

        ((ViewGroup) panel.findViewById(ViewIds.font_list)).getChildAt(2).performClick();
        assertEquals(2, text.getFontStyle());
        assertNotSame(Typeface.DEFAULT, text.getTextView().getTypeface());

        ((Switch) panel.findViewById(ViewIds.shadow_switch)).setChecked(true);
        assertTrue(text.isShadowEnabled());
        ((Switch) panel.findViewById(ViewIds.stroke_switch)).setChecked(true);
        assertTrue(text.isStrokeEnabled());
        // Clicking stroke_color switches the colour list to the stroke, so the colour picked next
        // sets the stroke colour rather than the text colour.
        panel.findViewById(ViewIds.stroke_color).performClick();
        ((ViewGroup) panel.findViewById(ViewIds.color_list)).getChildAt(1).performClick();
        assertEquals(Color.parseColor("#5e828e"), text.getStrokeColor());

        // The model is changed directly and the element is selected again. The panel that is built
        // anew must match the model: stroke on, shadow off, stroke colour visible.
        text.setShadowEnabled(false);
        editor.select(text);
        View shown = editor.panelContainer.getChildAt(0);
        assertTrue(((Switch) shown.findViewById(ViewIds.stroke_switch)).isChecked());
        assertFalse(((Switch) shown.findViewById(ViewIds.shadow_switch)).isChecked());
        assertEquals(View.VISIBLE, shown.findViewById(ViewIds.stroke_color).getVisibility());
    }

    @Test
    public void aFontFolderAddsItsFontsBesideEveryBundledOne() throws Exception {
        // Copies a bundled font into a font folder under the downloads directory. The font list
        // must show one entry more than FONT_FILES.
        File fonts = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "BelnoTix/Fonts/Mine");
        fonts.mkdirs();
        File font = new File(fonts, "mine.ttf");
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fonts/Ubuntu-R.ttf")) {
            java.nio.file.Files.copy(in, font.toPath());
        }
        CreateQuotes2 editor = editor(new Intent()).get();
        View panel = editor.panelContainer.getChildAt(0);
        assertEquals(app.assets.AppHelper.FONT_FILES.length + 1, ((ViewGroup) panel.findViewById(ViewIds.font_list)).getChildCount());
        ((ViewGroup) panel.findViewById(ViewIds.font_list)).getChildAt(0).performClick();
        ((ViewGroup) panel.findViewById(ViewIds.folder_font_list)).getChildAt(0).performClick();
        assertEquals(1, only(editor).getLayerIndex());
        assertEquals(font.getAbsolutePath(), only(editor).getFontName());
    }

    @Test
    public void theTextIsEditedInADialog() {
        CreateQuotes2 editor = editor(new Intent()).get();
        // Clicking outline_color opens an AlertDialog. Its first EditText receives the new text,
        // and the positive button applies it. The idle runs any work the button posts.
        editor.panelContainer.getChildAt(0).findViewById(ViewIds.outline_color).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText("New words");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New words", only(editor).getText());
        assertEquals("New words", only(editor).getTextView().getText().toString());
    }

    /**
     * Searches depth first, checking each view before its children. Returns the first EditText
     * found, or null if there is none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void saveRendersTheDesignForSaveActivity() {
        CreateQuotes2 editor = editor(new Intent()).get();
        View save = editor.findViewById(R.id.editorSaveButton);
        Rect shown = new Rect();
        // The visible rectangle must equal the button's full size, so the button is not clipped at
        // this screen size.
        assertTrue(save.getGlobalVisibleRect(shown));
        assertEquals(save.getWidth(), shown.width());
        assertEquals(save.getHeight(), shown.height());
        save.performClick();
        assertEquals(SaveActivity.class.getName(), next(editor).getComponent().getClassName());
        assertEquals(1080, CreateQuotes2.renderedBitmap.getWidth());
        assertEquals(Color.WHITE, CreateQuotes2.backgroundBitmap.getPixel(0, 0));
        // The sticky QuoteTemplate must be the editor's own design object, not a copy.
        assertSame(editor.design, EventBus.getDefault().getStickyEvent(QuoteTemplate.class));
    }
}
