/*
 * Exercises the editor's tabs and the panels they place in panelContainer: background templates,
 * colours and gradients; shape, frame and border stickers; emoji image elements; and a design
 * saved and reopened with those parts. Native graphics mode makes bitmaps hold real pixels, which
 * the pixel comparisons rely on. setUp opens a fresh editor before each test. tab opens a panel,
 * pickFirstColour clicks an item of the latest list dialog, and shownColour reads a pixel of an
 * ImageView.
 */
package com.zalrovik.quotesonmypic.belnotix;

import static com.zalrovik.quotesonmypic.belnotix.CreateQuotes2Test.editor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrovik.quotesonmypic.belnotix.classes.CanvasElement;
import com.zalrovik.quotesonmypic.belnotix.classes.Sticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.assets.AppHelper;
import app.assets.QuoteUtils;
import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPanelsTest {
    private CreateQuotes2 editor;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        editor = editor(new Intent()).get();
    }

    /**
     * RecyclerView binds view holders only for positions it has laid out, so the list is scrolled
     * and idled first. Otherwise findViewHolderForAdapterPosition could return null. The second
     * idle lets the click settle before the new panel is read from child 0.
     */
    private View tab(int position) {
        RecyclerView tabs = editor.findViewById(R.id.tabList);
        tabs.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor.panelContainer.getChildAt(0);
    }

    /**
     * Clicks the entry at index item of the latest AlertDialog's list, using the index as both
     * position and id, then runs posted work.
     */
    private static void pickFirstColour(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads pixel (32,32), so the drawable must be a BitmapDrawable at least 33 pixels on each
     * side.
     */
    private static int shownColour(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(32, 32);
    }

    @Test
    public void theBackgroundPanelChangesTheLayerAndTheCanvas() throws Exception {
        // Tab 2 is the background panel. Template 3 must give type 1 and index 3, and the pixel
        // check against the asset confirms that the canvas shows that template.
        View panel = tab(2);
        ((ViewGroup) panel.findViewById(ViewIds.template_container)).getChildAt(3).performClick();
        assertEquals(1, editor.design.getBackground().getTemplateType());
        assertEquals(3, editor.design.getBackground().getTemplateIndex());
        assertEquals(QuoteUtils.loadAssetBitmap(editor, "templates/" + AppHelper.TEMPLATE_IMAGES[3]).getPixel(32, 32), shownColour(editor.backgroundImage));

        panel.findViewById(ViewIds.color_preview).performClick();
        pickFirstColour(4);
        // Palette entry 4 sets the overlay colour. The opacity is kept as a percentage: progress
        // 40 gives an overlay alpha of 0.4.
        assertEquals(Color.parseColor(AppHelper.COLOR_PALETTE[4]), editor.design.getBackground().getOverlayColor());
        ((SeekBar) panel.findViewById(ViewIds.size_bar)).setProgress(40);
        assertEquals(40, editor.design.getBackground().getOverlayOpacity());
        assertEquals(0.4f, editor.overlay.getAlpha(), 0.001);
        ((Switch) panel.findViewById(ViewIds.shadow_switch)).setChecked(true);
        // On this panel the shadow_switch turns on blur for the background.
        assertTrue(editor.design.getBackground().isBlur());

        // Places an 8x8 blue PNG in a backgrounds folder. Opening tab 2 again rebuilds the list
        // with one extra entry, at index 0, for that folder.
        File folder = new File(editor.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "BelnoTix/Backgrounds/Mine");
        folder.mkdirs();
        File image = new File(folder, "blue.png");
        Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View again = tab(2);
        ViewGroup templates = again.findViewById(ViewIds.template_container);
        assertEquals(AppHelper.TEMPLATE_IMAGES.length + 1, templates.getChildCount());
        templates.getChildAt(0).performClick();
        ((ViewGroup) again.findViewById(ViewIds.template_text_container)).getChildAt(0).performClick();
        assertEquals(3, editor.design.getBackground().getTemplateType());
        assertEquals(image.getAbsolutePath(), editor.design.getBackground().getTemplatePath());
        assertNotNull(editor.backgroundImage.getDrawable());
    }

    @Test
    public void aGradientNeedsTwoColoursAndKeepsTheChosenOrientation() {
        // The font_tab button on the background panel brings up the gradient panel, which becomes
        // child 0 of panelContainer.
        tab(2).findViewById(ViewIds.font_tab).performClick();
        View gradient = editor.panelContainer.getChildAt(0);
        // Saving with no colours shows a toast and leaves the background type at 0.
        gradient.findViewById(res.ViewIds.saveText).performClick();
        assertEquals("Add atleast 2 colors", ShadowToast.getTextOfLatestToast());
        assertEquals(0, editor.design.getBackground().getTemplateType());

        gradient.findViewById(res.ViewIds.addButton).performClick();
        pickFirstColour(0);
        gradient.findViewById(res.ViewIds.addButton).performClick();
        pickFirstColour(1);
        ((Spinner) gradient.findViewById(res.ViewIds.orientationSpinner)).setSelection(2);
        // Runs any posted selection callback before saving, so orientation index 2 is stored.
        shadowOf(Looper.getMainLooper()).idle();
        gradient.findViewById(res.ViewIds.saveText).performClick();
        assertEquals(4, editor.design.getBackground().getTemplateType());
        assertEquals(2, editor.design.getBackground().getGradientOrientationIndex());
        // Colours are stored as their int values, joined by a comma in the order they were picked.
        assertEquals(Color.parseColor(AppHelper.COLOR_PALETTE[0]) + "," + Color.parseColor(AppHelper.COLOR_PALETTE[1]), editor.design.getBackground().getGradientColors());
        Bitmap shown = ((BitmapDrawable) editor.backgroundImage.getDrawable()).getBitmap();
        // With orientation index 2, the first colour fills the left edge at y 0 and y 540, and the
        // second colour reaches x 1079. The gradient therefore runs left to right across 1080 px.
        assertEquals(Color.parseColor(AppHelper.COLOR_PALETTE[0]), shown.getPixel(0, 540));
        assertEquals(Color.parseColor(AppHelper.COLOR_PALETTE[0]), shown.getPixel(0, 0));
        assertEquals(Color.parseColor(AppHelper.COLOR_PALETTE[1]), shown.getPixel(1079, 540));
    }

    @Test
    public void theShapeFrameAndBorderPanelsSetTheirStickerOnTheCanvas() {
        // Each row holds a tab position, its sticker in the model, its ImageView and its
        // image-name array: bottom on tab 3, middle on tab 4, top on tab 5.
        Object[][] kinds = {{3, editor.design.getStickerBottom(), editor.bottomView, AppHelper.SHAPE_IMAGES},
                {4, editor.design.getStickerMiddle(), editor.middleView, AppHelper.MASK_IMAGES},
                {5, editor.design.getStickerTop(), editor.topView, AppHelper.BORDER_IMAGES}};
        for (Object[] kind : kinds) {
            Sticker sticker = (Sticker) kind[1];
            ImageView view = (ImageView) kind[2];
            View panel = tab((int) kind[0]);
            ((ViewGroup) panel.findViewById(ViewIds.item_container)).getChildAt(1).performClick();
            assertEquals(((String[]) kind[3])[1], sticker.getImageName());
            assertEquals(View.VISIBLE, view.getVisibility());
            assertNotNull(view.getDrawable());
            ((SeekBar) panel.findViewById(ViewIds.opacity_bar)).setProgress(50);
            ((SeekBar.OnSeekBarChangeListener) panel).onProgressChanged(panel.findViewById(ViewIds.opacity_bar), 50, true);
            assertEquals(50, sticker.getOpacity());
            assertEquals(0.5f, view.getAlpha(), 0.001);
            // header_panel opens the colour list, and item 2 sets the sticker colour.
            panel.findViewById(ViewIds.header_panel).performClick();
            pickFirstColour(2);
            assertEquals(Color.parseColor(AppHelper.COLOR_PALETTE[2]), sticker.getColor());
            // Reset sets the opacity back to 100 and the colour to gray.
            panel.findViewById(ViewIds.reset_panel).performClick();
            assertEquals(100, sticker.getOpacity());
            assertEquals(Color.GRAY, sticker.getColor());
            ((Switch) panel.findViewById(ViewIds.enable_switch)).setChecked(false);
            assertEquals(View.GONE, view.getVisibility());
        }
        View borders = tab(5);
        ((SeekBar.OnSeekBarChangeListener) borders).onProgressChanged(borders.findViewById(ViewIds.width_bar), 30, true);
        assertEquals(30, editor.design.getStickerTop().getPadding());
        assertEquals(30, editor.topView.getPaddingLeft());
    }

    @Test
    public void anEmojiBecomesAnImageElementThatItsControlsEdit() {
        // Tab 6 lists emojis. Clicking one adds a second element of type 1 with a bitmap, selects
        // it and replaces the panel with its controls.
        View emojis = tab(6);
        ((ViewGroup) emojis.findViewById(res.ViewIds.emojiContainer)).getChildAt(0).performClick();
        assertEquals(2, editor.design.getElements().size());
        CanvasElement image = editor.selected;
        assertEquals(1, image.getType());
        assertNotNull(image.getBitmap());
        View controls = editor.panelContainer.getChildAt(0);

        Bitmap before = image.getBitmap();
        // Flipping makes a new bitmap, and the frame view must show that new one.
        controls.findViewById(res.ViewIds.flipHorizontalButton).performClick();
        assertNotSame(before, image.getBitmap());
        assertEquals(image.getBitmap(), ((BitmapDrawable) image.getFrameView().getDrawable()).getBitmap());
        image.setWidth(300);
        image.setHeight(200);
        // Turning right swaps width and height: 300x200 becomes 200 wide, on the model and on the
        // container.
        controls.findViewById(res.ViewIds.rotateRightButton).performClick();
        assertEquals(200, image.getWidth());
        assertEquals(200, image.getContainer().getLayoutParams().width);
        ((SeekBar.OnSeekBarChangeListener) controls).onProgressChanged(controls.findViewById(res.ViewIds.opacitySeekBar), 60, true);
        assertEquals(60, image.getOpacity());
        assertEquals(0.6f, image.getFrameView().getAlpha(), 0.001);
        ((SeekBar) controls.findViewById(res.ViewIds.rotationSeekBar)).setProgress(30);
        assertEquals(30, image.getContainer().getRotation(), 0.01);
        float x = image.getPositionX();
        controls.findViewById(res.ViewIds.moveRightButton).performClick();
        // Each press of the move-right button adds MOVE_STEP to the element's x.
        assertEquals(x + CreateQuotes2.MOVE_STEP, image.getPositionX(), 0.01);

        Bitmap wide = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        image.setBitmap(wide);
        // Cropping a 30x20 bitmap gives a 20x20 square, whose side is the shorter of the two
        // dimensions.
        controls.findViewById(res.ViewIds.cropButton).performClick();
        assertEquals(20, image.getBitmap().getWidth());
        assertEquals(20, image.getBitmap().getHeight());
        // Closing leaves panelContainer empty. Selecting the element again brings its controls
        // back, so the delete button can be reached.
        controls.findViewById(res.ViewIds.closeButton).performClick();
        assertEquals(0, editor.panelContainer.getChildCount());

        editor.select(image);
        editor.panelContainer.getChildAt(0).findViewById(res.ViewIds.deleteButton).performClick();
        assertEquals(1, editor.design.getElements().size());
    }

    @Test
    public void aDesignWithItsPartsComesBackTheSameFromSavedDesigns() {
        ((ViewGroup) tab(2).findViewById(ViewIds.template_container)).getChildAt(2).performClick();
        ((ViewGroup) tab(3).findViewById(ViewIds.item_container)).getChildAt(4).performClick();
        ((ViewGroup) tab(6).findViewById(res.ViewIds.emojiContainer)).getChildAt(5).performClick();
        // The background is rendered and saved under the folder "round". Reopening must restore
        // template 2, shape 4 on the bottom sticker, and both elements in order: the text (type 0)
        // and then the emoji (type 1) with its bitmap.
        QuoteUtils.saveProject(QuoteUtils.renderTemplate(editor, editor.design.getBackground()), editor, editor.design, "round", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null, "t");

        CreateQuotes2 reopened = editor(new Intent().putExtra("folder", "round")).get();
        assertEquals(1, reopened.design.getBackground().getTemplateType());
        assertEquals(2, reopened.design.getBackground().getTemplateIndex());
        assertTrue(reopened.design.getStickerBottom().isVisible());
        assertEquals(AppHelper.SHAPE_IMAGES[4], reopened.design.getStickerBottom().getImageName());
        assertEquals(View.VISIBLE, reopened.bottomView.getVisibility());
        assertEquals(2, reopened.design.getElements().size());
        assertEquals(0, reopened.design.getElements().get(0).getType());
        assertEquals(1, reopened.design.getElements().get(1).getType());
        assertNotNull(reopened.design.getElements().get(1).getBitmap());
    }
}
