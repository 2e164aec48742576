/*
 * Runs the quote editor. onCreate parses a design from JSON (the blank NEW_DESIGN or a saved
 * folder's quotedata.json) and has QuoteUtils build its views into the square canvas. It then adds
 * three full-size sticker ImageViews and wires touch handling onto each element. The tab bar calls
 * onItemSelected, which swaps one panel into panelContainer; every panel edits the shared design
 * model or the selected element and then redraws through refresh, showBackground or showStickers.
 * save renders the model at AppHelper.IMAGE_WIDTH into the static bitmaps, posts the design as a
 * sticky event and opens SaveActivity.
 */
package com.zalrovik.quotesonmypic.belnotix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalrovik.quotesonmypic.belnotix.classes.CanvasElement;
import com.zalrovik.quotesonmypic.belnotix.classes.OutlineTextView;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteEvent;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteTemplate;
import com.zalrovik.quotesonmypic.belnotix.classes.QuoteView;
import com.zalrovik.quotesonmypic.belnotix.classes.Sticker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.IntConsumer;

import app.assets.AppHelper;
import app.assets.QuoteUtils;
import app.belnotix.ui.KeyboardHeightListener;
import app.belnotix.ui.KeyboardPopup;
import app.belnotix.ui.WindowHelper;
import app.editor.BordersPanel;
import app.editor.EditControls;
import app.editor.EmojiPanel;
import app.editor.FramesPanel;
import app.editor.GradientPanel;
import app.editor.QuoteLayoutFactory;
import app.editor.QuoteStyleView;
import app.editor.ShapesPanel;
import app.editor.StylePanel;
import app.quotes.adapters.IconTextAdapter;
import design.ItemSelectedListener;

/**
 * The editor: a square canvas with the design's background and elements, the tab bar of panels,
 * and save. It opens a new design, a quote from the lists (the sticky QuoteEvent), an online quote
 * on its image ("bg") or a saved design ("folder").
 */
public class CreateQuotes2 extends BaseActivity implements ItemSelectedListener, KeyboardHeightListener {
    /**
     * Set by save just before SaveActivity starts; each save replaces both bitmaps.
     */
    public static Bitmap renderedBitmap;
    public static Bitmap backgroundBitmap;
    public static String pendingFolder;

    /** A new design: white, in the form saveProject writes and parseQuoteProject reads. */
    static final String NEW_DESIGN = "{\"views\":[],\"templates\":{\"templateIndex\":0,\"templatetype\":0,"
            + "\"templateColor\":-1,\"overlayOpacity\":0,\"overlayColor\":0,\"blur\":false,\"bitmap\":\"\"}}";
    /**
     * Pixels moved by one press of an arrow button, in both the image and text panels.
     */
    static final int MOVE_STEP = 5;
    /**
     * The values colorTarget can take; applyColor sets it back to TEXT after each use.
     */
    static final int TEXT = 0, STROKE = 1, SHADOW = 2;

    /**
     * As wide as the screen and square; it holds the background, the overlay, the element
     * containers and the three sticker views.
     */
    RelativeLayout canvas;
    ImageView backgroundImage;
    RelativeLayout overlay;
    /** The design's bottom (shape), middle (frame) and top (border) stickers on the canvas. */
    ImageView bottomView, middleView, topView;
    FrameLayout panelContainer;
    /**
     * The model that every panel edits; save renders from it.
     */
    QuoteTemplate design;
    /**
     * The element whose corner controls are shown and which the Text and image panels edit; null
     * before anything is chosen and after the selected element is deleted.
     */
    CanvasElement selected;
    KeyboardPopup keyboardPopup;
    /** What the next palette colour paints: the text, its stroke or its shadow. */
    int colorTarget = TEXT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_quotes);
        WindowHelper windowHelper = new WindowHelper(this);
        windowHelper.applyRtlIfNeeded(getWindow());
        canvas = findViewById(R.id.canvasLayout);
        backgroundImage = findViewById(R.id.backgroundImage);
        overlay = findViewById(R.id.overlayLayout);
        panelContainer = findViewById(R.id.panelContainer);
        // Both sides take the screen width, so the canvas is square; save derives its scale factor
        // from this width.
        canvas.getLayoutParams().width = windowHelper.getScreenWidth();
        canvas.getLayoutParams().height = windowHelper.getScreenWidth();

        String folder = getIntent().getStringExtra("folder");
        // With no folder the blank design is parsed; otherwise the project is read from <app
        // downloads dir> + SAVED_QUOTES_PATH + folder + "/quotedata.json".
        String json = folder == null ? NEW_DESIGN : QuoteUtils.readFileText(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + AppHelper.SAVED_QUOTES_PATH + folder + "/quotedata.json");
        QuoteTemplate read = QuoteUtils.parseQuoteProject(this, json, getResources().getDisplayMetrics().density);
        design = QuoteUtils.buildQuoteLayout(this, canvas, backgroundImage, overlay, read.getBackground(),
                read.getStickerBottom(), read.getStickerMiddle(), read.getStickerTop(), read.getElements());
        // Elements restored from the file need the same touch handlers as elements added later.
        for (CanvasElement element : design.getElements()) wire(element);
        // Insertion order sets the drawing order: bottomView goes just above the overlay and under
        // every element, and middleView and then topView are appended after all restored elements,
        // so topView draws over everything.
        bottomView = stickerView(canvas.indexOfChild(overlay) + 1);
        middleView = stickerView(canvas.getChildCount());
        topView = stickerView(canvas.getChildCount());
        showStickers();
        if (folder == null) {
            // With isDirect the pending quote is left in EventBus; otherwise the sticky QuoteEvent
            // is removed so it is used only once. A new design always gets one text element, which
            // shows the factory's default text when no quote is waiting.
            QuoteEvent quote = getIntent().getBooleanExtra("isDirect", false) ? null : EventBus.getDefault().removeStickyEvent(QuoteEvent.class);
            addText(quote == null ? null : quote.withAuthor());
        }
        String bg = getIntent().getStringExtra("bg");
        // Glide loads the image asynchronously, and the background is replaced only when the
        // bitmap is ready.
        if (bg != null) loadBackground(bg);

        RecyclerView tabs = findViewById(R.id.tabList);
        tabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<Integer> icons = new ArrayList<>();
        for (int icon : AppHelper.TAB_ICONS) icons.add(icon);
        IconTextAdapter tabAdapter = new IconTextAdapter(this, new ArrayList<>(Arrays.asList(AppHelper.TAB_NAMES)), icons);
        tabAdapter.setListener(this);
        tabs.setAdapter(tabAdapter);

        findViewById(R.id.editorBackButton).setOnClickListener(v -> finish());
        findViewById(R.id.editorSaveButton).setOnClickListener(v -> save());
        keyboardPopup = new KeyboardPopup(this);
        keyboardPopup.setListener(this);
        // Posted to the canvas's queue, so the popup is shown only after onCreate returns and the
        // canvas is attached.
        canvas.post(() -> keyboardPopup.show());
    }

    /** A quote chosen in the Quotes tab comes back as the text; any other start opens anew. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QuoteEvent quote = EventBus.getDefault().getStickyEvent(QuoteEvent.class);
        // Any extras, or no waiting quote, mean a fresh start: the new intent replaces the old one
        // and recreate rebuilds the editor from it. For example, an intent with a folder extra
        // reloads that design, and the pending quote stays in EventBus.
        if (intent.getExtras() != null || quote == null) {
            setIntent(intent);
            recreate();
            return;
        }
        EventBus.getDefault().removeStickyEvent(QuoteEvent.class);
        // The quote replaces the text of a selected text element (type 0); otherwise it becomes a
        // new text element.
        if (selected == null || selected.getType() != 0) {
            addText(quote.withAuthor());
        } else {
            selected.setText(quote.withAuthor());
            refresh(selected);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the popup that onCreate showed before the activity is torn down.
        keyboardPopup.close();
        super.onDestroy();
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Bottom padding equal to the keyboard height keeps the panels above the keyboard; a
        // height of 0 removes the padding.
        panelContainer.setPadding(0, 0, 0, height);
    }

    void loadBackground(String image) {
        Glide.with(this).asBitmap().load(image).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Type 2 goes with a loaded bitmap. The same numbering is used below: 1 with a
                // folder index, 3 with a template path and 4 with gradient colours. The callback
                // changes only the background, whatever else has been edited since the load began.
                design.getBackground().setBitmap(bitmap);
                design.getBackground().setTemplateType(2);
                showBackground();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    void showBackground() {
        // Redraws the background and its overlay from the model; opacity is stored from 0 to 100,
        // so 40 becomes alpha 0.4.
        backgroundImage.setImageBitmap(QuoteUtils.renderTemplate(this, design.getBackground()));
        overlay.setBackgroundColor(design.getBackground().getOverlayColor());
        overlay.setAlpha(design.getBackground().getOverlayOpacity() / 100f);
    }

    ImageView stickerView(int index) {
        // FIT_XY together with MATCH_PARENT stretches the sticker over the whole canvas.
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        canvas.addView(view, index, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Redraws all three stickers from the model, even when only one changed; each layer gets its
     * own bitmap loader: shape for the bottom, mask for the middle and border for the top.
     */
    void showStickers() {
        showSticker(design.getStickerBottom(), bottomView, QuoteUtils.loadShapeBitmap(this, design.getStickerBottom()), true);
        showSticker(design.getStickerMiddle(), middleView, QuoteUtils.loadMaskBitmap(this, design.getStickerMiddle()), false);
        showSticker(design.getStickerTop(), topView, QuoteUtils.loadBorderBitmap(this, design.getStickerTop()), true);
    }

    /** As QuoteView draws it: the middle sticker has no padding. */
    static void showSticker(Sticker sticker, ImageView view, Bitmap bitmap, boolean padded) {
        // Hiding a sticker keeps its settings in the model, so enabling it again brings them back.
        view.setVisibility(sticker.isVisible() ? View.VISIBLE : View.GONE);
        view.setImageBitmap(bitmap);
        // A single-colour filter tints the bitmap's drawn pixels with the sticker colour.
        view.setColorFilter(sticker.getColor());
        view.setAlpha(sticker.getOpacity() / 100f);
        // Padding insets the image on all four sides: with padding 20 on a 1080-pixel canvas, the
        // sticker is drawn 1040 pixels wide.
        int padding = padded ? sticker.getPadding() : 0;
        view.setPadding(padding, padding, padding, padding);
    }

    void pickColor(IntConsumer use) {
        // Each palette entry is parsed with Color.parseColor, and the callback gets the ARGB int
        // only when an item is tapped.
        new AlertDialog.Builder(this).setItems(AppHelper.COLOR_PALETTE,
                (dialog, which) -> use.accept(Color.parseColor(AppHelper.COLOR_PALETTE[which]))).show();
    }

    /** A new text element (the factory's default text unless one is given), selected. */
    void addText(String text) {
        // Type 0 builds a text element; type 1, used below for emoji, builds an image element.
        CanvasElement element = new QuoteLayoutFactory().buildQuoteLayout(this, 0, null);
        if (text != null) element.setText(text);
        add(element);
    }

    /** A new element goes under the middle and top stickers, selected. */
    void add(CanvasElement element) {
        // Inserting at middleView's index puts the new element above the earlier ones but below
        // the middle and top stickers, and it keeps the view order the same as the order of the
        // model list.
        canvas.addView(element.getContainer(), canvas.indexOfChild(middleView));
        design.getElements().add(element);
        wire(element);
        refresh(element);
        select(element);
    }

    /** Tap selects, drag moves; the corner buttons delete, rotate (bottom left) and resize. */
    void wire(CanvasElement element) {
        // One Drag class serves all three targets; its mode chooses moving (the container),
        // rotating (the tint view) or resizing (the overlay view).
        element.getContainer().setOnTouchListener(new Drag(element, 0));
        element.getTintView().setOnTouchListener(new Drag(element, 1));
        element.getOverlayView().setOnTouchListener(new Drag(element, 2));
        element.getDeleteButton().setOnClickListener(v -> delete(element));
    }

    /**
     * Remembers the last raw pointer position and applies only the change since the previous
     * event; raw coordinates are screen coordinates, so a drag follows the finger whatever the
     * element's rotation.
     */
    class Drag implements View.OnTouchListener {
        final CanvasElement element;
        final int mode;
        float lastX, lastY;

        Drag(CanvasElement element, int mode) {
            this.element = element;
            this.mode = mode;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN only selects the element; the position recorded below is where the first
            // MOVE measures from.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                select(element);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                if (mode == 0) {
                    moveBy(element, dx, dy);
                } else if (mode == 1) {
                    // Each pixel of horizontal motion turns the element one degree, and adding 360
                    // before % keeps small negative results in range: rotation 2 with dx -10 gives
                    // (2 - 10 + 360) % 360 = 352.
                    element.setRotation((element.getRotation() + dx + 360) % 360);
                } else {
                    // Width and height never go below 50 px: dragging 30 px left on a 60-px-wide
                    // element stops at 50.
                    element.setWidth(Math.max(50, element.getWidth() + (int) dx));
                    element.setHeight(Math.max(50, element.getHeight() + (int) dy));
                }
                refresh(element);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            // Returning true consumes the gesture, so this view keeps getting the MOVE events that
            // follow DOWN.
            return true;
        }
    }

    void moveBy(CanvasElement element, float dx, float dy) {
        // The model position and the container's translation change by the same amount, so the two
        // stay in step.
        element.setPositionX(element.getPositionX() + dx);
        element.setPositionY(element.getPositionY() + dy);
        element.getContainer().setTranslationX(element.getContainer().getTranslationX() + dx);
        element.getContainer().setTranslationY(element.getContainer().getTranslationY() + dy);
    }

    void select(CanvasElement element) {
        // Hides the previous element's corner controls only when it is a different element;
        // selecting the same element again keeps them shown and rebuilds its panel.
        if (selected != null && selected != element) showCorners(selected, View.INVISIBLE);
        selected = element;
        showCorners(element, View.VISIBLE);
        // A new panel is built on every selection, so it starts from the element's current values.
        showPanel(element.getType() == 0 ? new TextPanel() : new ImageControls());
    }

    static void showCorners(CanvasElement element, int visibility) {
        element.getDeleteButton().setVisibility(visibility);
        element.getTintView().setVisibility(visibility);
        element.getOverlayView().setVisibility(visibility);
    }

    void delete(CanvasElement element) {
        // The view and the model entry both go; when the element was selected, the panel is
        // cleared too, because the panels act on selected.
        canvas.removeView(element.getContainer());
        design.getElements().remove(element);
        if (selected == element) {
            selected = null;
            panelContainer.removeAllViews();
        }
    }

    void showPanel(View panel) {
        panelContainer.removeAllViews();
        panelContainer.addView(panel);
    }

    /** Puts the element's model on screen: its size, rotation and, for text, its style. */
    void refresh(CanvasElement element) {
        RelativeLayout container = element.getContainer();
        // The model is the source: the layout params and rotation are written again on every call,
        // and requestLayout applies the new size.
        container.getLayoutParams().width = element.getWidth();
        container.getLayoutParams().height = element.getHeight();
        container.setRotation(element.getRotation());
        container.requestLayout();
        // Image elements (any type but 0) take only their bitmap and opacity; the text settings
        // below apply to type 0 alone.
        if (element.getType() != 0) {
            element.getFrameView().setImageBitmap(element.getBitmap());
            element.getFrameView().setAlpha(element.getOpacity() / 100f);
            return;
        }
        OutlineTextView text = element.getTextView();
        text.setText(element.getText());
        text.setTextColor(element.getTextColor());
        text.setTextSize(element.getTextSize());
        text.setTypeface(element.getTypeface());
        text.setGravity(element.getGravity());
        text.setAlpha(element.getOpacity() / 100f);
        text.setLineSpacing(element.getLineSpacing(), 1.0f);
        text.setBackgroundColor(element.isBackgroundEnabled() ? element.getBackgroundColor() : Color.TRANSPARENT);
        text.setStroke(element.isStrokeEnabled());
        text.setStrokeColor(element.getStrokeColor());
        // The stroke is drawn at least 1 wide, even when the model holds 0.
        text.setStrokeWidth(Math.max(1, element.getStrokeWidth()));
        text.setShadow(element.isShadowEnabled());
        text.setShadowColor(element.getShadowColor());
        // The casts drop the fraction, so a value of 2.7 is drawn as 2.
        text.setShadowWidth((int) element.getShadowWidth());
        text.setShadowX((int) element.getShadowX());
        text.setShadowY((int) element.getShadowY());
        // Sets or clears only the underline flag and leaves the other paint flags as they are.
        text.setPaintFlags(element.isUnderline() ? text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG : text.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        text.invalidate();
    }

    void editText() {
        EditText input = new EditText(this);
        // The dialog edits its own field; the element changes only when OK is pressed, and Cancel
        // leaves it as it was.
        input.setText(selected.getText());
        new AlertDialog.Builder(this).setView(input)
                .setPositiveButton("OK", (dialog, which) -> {
                    selected.setText(input.getText().toString());
                    refresh(selected);
                })
                .setNegativeButton("Cancel", null).show();
    }

    @Override
    public void onItemSelected(int section, int position) {
        // Tab positions: 0 text, 1 the quote lists, 2 background, 3 shapes, 4 frames, 5 borders
        // and 6 emoji; section is not read.
        if (position == 0) {
            // With no text element selected a new one is added; otherwise that element is selected
            // again, which reopens its Text panel.
            if (selected == null || selected.getType() != 0) addText(null);
            else select(selected);
        } else if (position == 1) {
            startActivity(new Intent(this, CategoryListActivity.class));
        } else if (position == 2) {
            showPanel(new BackgroundPanel());
        } else if (position == 3) {
            // The panel gets a quarter of the canvas width, 270 for a 1080-pixel canvas.
            showPanel(new ShapesPanel(this, null, canvas.getLayoutParams().width / 4) {
                // Each sticker panel edits its own Sticker through a StickerEdit, and the instance
                // initializer fills the panel with that sticker's current values when it opens.
                final StickerEdit edit = new StickerEdit(design.getStickerBottom(), this::setDetails);

                { setDetails(design.getStickerBottom()); }

                @Override
                public void onShapeSelected(String img) {
                    edit.choose(img);
                }

                @Override
                public void onEnabledChanged(boolean en) {
                    edit.enable(en);
                }

                @Override
                public void onOpacityChanged(int val) {
                    edit.opacity(val);
                }

                @Override
                public void onWidthChanged(int val) {
                    edit.width(val);
                }

                @Override
                public void onHeaderClicked() {
                    edit.color();
                }

                @Override
                public void onResetClicked() {
                    edit.reset();
                }
            });
        } else if (position == 4) {
            showPanel(new FramesPanel(this, null) {
                final StickerEdit edit = new StickerEdit(design.getStickerMiddle(), this::setDetails);

                { setDetails(design.getStickerMiddle()); }

                @Override
                public void onMaskSelected(String img) {
                    edit.choose(img);
                }

                @Override
                public void onEnabledChanged(boolean en) {
                    edit.enable(en);
                }

                @Override
                public void onOpacityChanged(int val) {
                    edit.opacity(val);
                }

                @Override
                public void onHeaderClicked() {
                    edit.color();
                }

                @Override
                public void onResetClicked() {
                    edit.reset();
                }
            });
        } else if (position == 5) {
            showPanel(new BordersPanel(this, null, canvas.getLayoutParams().width / 4) {
                final StickerEdit edit = new StickerEdit(design.getStickerTop(), this::setDetails);

                { setDetails(design.getStickerTop()); }

                @Override
                public void onBorderSelected(String img) {
                    edit.choose(img);
                }

                @Override
                public void onEnabledChanged(boolean en) {
                    edit.enable(en);
                }

                @Override
                public void onOpacityChanged(int val) {
                    edit.opacity(val);
                }

                @Override
                public void onWidthChanged(int val) {
                    edit.width(val);
                }

                @Override
                public void onHeaderClicked() {
                    edit.color();
                }

                @Override
                public void onResetClicked() {
                    edit.reset();
                }
            });
        } else if (position == 6) {
            showPanel(new EmojiPanel(this, null, selected) {
                @Override
                public void onEmojiSelected(Bitmap emojiBitmap) {
                    // Each emoji chosen becomes a new image element (type 1), placed above the
                    // other elements.
                    add(new QuoteLayoutFactory().buildQuoteLayout(CreateQuotes2.this, 1, emojiBitmap));
                }

                @Override
                public void onConfirm() {
                    // Confirm only closes the panel; emoji already added stay on the canvas.
                    panelContainer.removeAllViews();
                }
            });
        }
    }

    /** What the shape, frame and border panels do to their Sticker, shown on the canvas. */
    class StickerEdit {
        final Sticker sticker;
        final java.util.function.Consumer<Sticker> showDetails;

        StickerEdit(Sticker sticker, java.util.function.Consumer<Sticker> showDetails) {
            this.sticker = sticker;
            this.showDetails = showDetails;
        }

        /**
         * Choosing an image also turns the sticker on.
         */
        void choose(String image) {
            sticker.setImageName(image);
            sticker.setVisible(true);
            showStickers();
        }

        void enable(boolean enabled) {
            sticker.setVisible(enabled);
            showStickers();
        }

        void opacity(int opacity) {
            sticker.setOpacity(opacity);
            showStickers();
        }

        void width(int padding) {
            sticker.setPadding(padding);
            showStickers();
        }

        void color() {
            pickColor(color -> {
                sticker.setColor(color);
                showStickers();
            });
        }

        /**
         * Restores only colour (gray) and opacity (100); image, visibility and padding are kept,
         * and the panel is filled again to show the new values.
         */
        void reset() {
            sticker.setColor(Color.GRAY);
            sticker.setOpacity(100);
            showStickers();
            showDetails.accept(sticker);
        }
    }

    /** The Background tab: StylePanel on the design's LayerData. */
    class BackgroundPanel extends StylePanel {
        BackgroundPanel() {
            super(CreateQuotes2.this, null);
            setDetails(design.getBackground());
        }

        /**
         * Each background edit changes the model first and then redraws, so the canvas always
         * matches the model.
         */
        void change(Runnable edit) {
            edit.run();
            showBackground();
        }

        /** The first tab shows the bundled templates. */
        @Override
        public void onTemplatesTabClicked() {
            findViewById(app.res.ViewIds.hidden_panel).setVisibility(VISIBLE);
        }

        /** The second tab makes a gradient. */
        @Override
        public void onGradientTabClicked() {
            showPanel(new Gradient());
        }

        /** The third tab lists the saved Backgrounds folder's templates. */
        @Override
        public void onSavedTabClicked() {
            try {
                // Asks for the first folder's templates; when there is no folder the exception is
                // caught and nothing changes.
                setFolderTemplatesList(0);
            } catch (IndexOutOfBoundsException noFolder) {
                // no folder under the downloads' Backgrounds folder
            }
        }

        /** The overlay's opacity, 0 to 100. */
        @Override
        public void onOpacityChanged(int opacity) {
            change(() -> design.getBackground().setOverlayOpacity(opacity));
        }

        /** The overlay's colour, which the preview shows. */
        @Override
        public void onColorClicked() {
            pickColor(color -> change(() -> {
                design.getBackground().setOverlayColor(color);
                // The panel is filled again after the colour is stored, so it shows the new value.
                setDetails(design.getBackground());
            }));
        }

        @Override
        public void onFolderSelected(int pos) {
            change(() -> {
                // Type 1 with the tapped position selects a folder template.
                design.getBackground().setTemplateType(1);
                design.getBackground().setTemplateIndex(pos);
            });
        }

        /** The blur. */
        @Override
        public void onBlurChanged(boolean show) {
            change(() -> design.getBackground().setBlur(show));
        }

        @Override
        public void onTemplateSelected(String file) {
            change(() -> {
                // Type 3 selects a template by its file path.
                design.getBackground().setTemplateType(3);
                design.getBackground().setTemplatePath(file);
            });
        }
    }

    /** A gradient background, begun from the design's own gradient colours. */
    class Gradient extends GradientPanel {
        Gradient() {
            super(CreateQuotes2.this, null, selected);
            ArrayList<Integer> colors = new ArrayList<>();
            // Only a gradient background (type 4) starts with its colours; any other type starts
            // with an empty list. The stored text is comma-separated ints, so "-1,-65536" gives
            // [-1, -65536], and a piece that is not an int throws NumberFormatException.
            if (design.getBackground().getTemplateType() == 4) {
                for (String color : design.getBackground().getGradientColors().split(",")) colors.add(Integer.parseInt(color));
            }
            setColors(colors, design.getBackground().getGradientOrientationIndex());
        }

        @Override
        public void onAddColor() {
            pickColor(this::addColor);
        }

        @Override
        public void onClose() {
            showPanel(new BackgroundPanel());
        }

        @Override
        public void onSave(int orientation, GradientDrawable.Orientation orientationType, int[] colorInt, String colorStr) {
            // Stores type 4, the orientation index and the same comma string the constructor
            // splits, then redraws and goes back to the Background panel.
            design.getBackground().setTemplateType(4);
            design.getBackground().setGradientOrientationIndex(orientation);
            design.getBackground().setGradientColors(colorStr);
            showBackground();
            onClose();
        }
    }

    /** The controls of the selected image element. */
    class ImageControls extends EditControls {
        ImageControls() {
            super(CreateQuotes2.this, null, selected);
            setDetails(selected);
            // The panel always opens on its first tab.
            selectTab(0);
        }

        void change(Runnable edit) {
            edit.run();
            refresh(selected);
        }

        @Override
        public void onSave(Bitmap approvedBitmap) {
            change(() -> selected.setBitmap(approvedBitmap));
            panelContainer.removeAllViews();
        }

        @Override
        public void onImageUpdated(Bitmap newBitmap) {
            // Only the view is redrawn from the model; newBitmap itself is not stored here.
            refresh(selected);
        }

        @Override
        public void onCrop() {
            // The cropped bitmap replaces the element's bitmap in the model before the redraw.
            change(() -> selected.setBitmap(QuoteUtils.cropToSquare(selected.getBitmap())));
        }

        @Override
        public void onDelete() {
            // While this panel is open the element is the selected one, so delete also clears
            // selected and the panel.
            delete(selected);
        }

        @Override
        public void onRotationChanged(int progress) {
            change(() -> selected.setRotation(progress));
        }

        @Override
        public void onOpacityChanged(int progress) {
            change(() -> selected.setOpacity(progress));
        }

        @Override
        public void onApply() {
            panelContainer.removeAllViews();
        }

        @Override
        public void onClose() {
            panelContainer.removeAllViews();
        }

        @Override
        public void onMoveUp() {
            // Each arrow press moves the model and the view by MOVE_STEP (5 px).
            moveBy(selected, 0, -MOVE_STEP);
        }

        @Override
        public void onMoveDown() {
            moveBy(selected, 0, MOVE_STEP);
        }

        @Override
        public void onMoveLeft() {
            moveBy(selected, -MOVE_STEP, 0);
        }

        @Override
        public void onMoveRight() {
            moveBy(selected, MOVE_STEP, 0);
        }

        /** The element's width and height are already swapped; its place stays where it is. */
        @Override
        public void onRotated(int width, int height, LayoutParams rl, Bitmap bitmap) {
            refresh(selected);
        }
    }

    /** Renders the design at full size for SaveActivity, with its template. */
    void save() {
        // The output is IMAGE_WIDTH square, and the scale maps canvas pixels onto it: an
        // IMAGE_WIDTH of 2160 over a 1080-pixel canvas gives 2.0, so every element is drawn at
        // twice its on-screen size.
        renderedBitmap = Bitmap.createBitmap(AppHelper.IMAGE_WIDTH, AppHelper.IMAGE_WIDTH, Bitmap.Config.ARGB_8888);
        float scale = (float) AppHelper.IMAGE_WIDTH / canvas.getLayoutParams().width;
        new QuoteView(this, scale, design.getElements(), design.getBackground(), design.getStickerBottom(),
                design.getStickerMiddle(), design.getStickerTop()).draw(new Canvas(renderedBitmap));
        backgroundBitmap = QuoteUtils.renderTemplate(this, design.getBackground());
        // Posted as sticky before startActivity, so EventBus holds the design even if no
        // subscriber is registered yet.
        EventBus.getDefault().postSticky(design);
        startActivity(new Intent(this, SaveActivity.class));
    }

    /** The Text tab: QuoteStyleView's controls on the selected text element. */
    class TextPanel extends QuoteStyleView {
        TextPanel() {
            super(CreateQuotes2.this, null, selected);
        }

        void change(Runnable edit) {
            edit.run();
            refresh(selected);
        }

        @Override
        public void increaseTextSize() {
            // The size grows by 1 on each press with no upper limit, while decreasing stops at 1.
            change(() -> selected.setTextSize(selected.getTextSize() + 1));
        }

        @Override
        public void decreaseTextSize() {
            change(() -> selected.setTextSize(Math.max(1, selected.getTextSize() - 1)));
        }

        @Override
        public void editQuoteText() {
            editText();
        }

        @Override
        public void clearText() {
            change(() -> selected.setText(""));
        }

        @Override
        public void openFontPicker() {
            selectTab(0);
        }

        @Override
        public void openFontList() {
            try {
                setFolderFontsList(0);
            } catch (IndexOutOfBoundsException noFontFolder) {
                // no font folder under the downloads' Fonts folder
            }
        }

        @Override
        public void openOffsetPicker() {
            selectTab(2);
        }

        @Override
        public void openStrokeColor() {
            // The colour tab is shared, so colorTarget records that the next colour goes to the
            // stroke; applyColor sets it back to TEXT.
            colorTarget = STROKE;
            selectTab(1);
        }

        @Override
        public void openShadowColor() {
            colorTarget = SHADOW;
            selectTab(1);
        }

        @Override
        public void toggleSpacing() {
            // Switches between 0 and 20; any other value, such as one set through setLineSpacing,
            // goes back to 0.
            change(() -> selected.setLineSpacing(selected.getLineSpacing() == 0 ? 20 : 0));
        }

        @Override
        public void selectStyle(int index) {
            selectTab(2);
        }

        @Override
        public void resetAlignment() {
            // Cycles centre, right, left and back to centre; any other gravity, including one the
            // element started with, goes to centre.
            int gravity = selected.getGravity() == Gravity.CENTER_HORIZONTAL ? Gravity.RIGHT
                    : selected.getGravity() == Gravity.RIGHT ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL;
            change(() -> selected.setGravity(gravity));
        }

        @Override
        public void moveRight() {
            moveBy(selected, MOVE_STEP, 0);
        }

        @Override
        public void moveLeft() {
            moveBy(selected, -MOVE_STEP, 0);
        }

        @Override
        public void moveTop() {
            moveBy(selected, 0, -MOVE_STEP);
        }

        @Override
        public void moveBottom() {
            moveBy(selected, 0, MOVE_STEP);
        }

        @Override
        public void applyFolderFont(Typeface f, String name) {
            change(() -> {
                selected.setTypeface(f);
                // Layer index 1 goes with a folder font stored by name; applyFont stores 0 with a
                // style index instead.
                selected.setLayerIndex(1);
                selected.setFontName(name);
            });
        }

        @Override
        public void applyColor(int color) {
            change(() -> {
                if (colorTarget == STROKE) selected.setStrokeColor(color);
                else if (colorTarget == SHADOW) selected.setShadowColor(color);
                else selected.setTextColor(color);
                colorTarget = TEXT;
            });
        }

        @Override
        public void applyFont(Typeface f, int index) {
            change(() -> {
                selected.setTypeface(f);
                selected.setLayerIndex(0);
                selected.setFontStyle(index);
            });
        }

        @Override
        public void setStrokeWidth(int val) {
            change(() -> selected.setStrokeWidth(val));
        }

        @Override
        public void setShadowWidth(int val) {
            change(() -> selected.setShadowWidth(val));
        }

        @Override
        public void setShadowX(int val) {
            change(() -> selected.setShadowX(val));
        }

        @Override
        public void setShadowY(int val) {
            change(() -> selected.setShadowY(val));
        }

        @Override
        public void setOutlineEnabled(boolean val) {
            change(() -> selected.setBackgroundEnabled(val));
        }

        @Override
        public void setStrokeEnabled(boolean val) {
            change(() -> selected.setStrokeEnabled(val));
        }

        @Override
        public void setShadowEnabled(boolean val) {
            change(() -> selected.setShadowEnabled(val));
        }

        @Override
        public void setRotationDegrees(int val) {
            change(() -> selected.setRotation(val));
        }

        @Override
        public void setLineSpacing(int val) {
            change(() -> selected.setLineSpacing(val));
        }

        @Override
        public void applyTextSize(int val) {
            // Sizes below 1 are raised to 1.
            change(() -> selected.setTextSize(Math.max(1, val)));
        }
    }
}
