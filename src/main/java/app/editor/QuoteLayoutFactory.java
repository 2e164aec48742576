/*
 * Creates a new CanvasElement with default settings for a fresh quote. buildQuoteLayout picks the
 * frame size from quoteType and, for type 1, from the bitmap's shape. It then builds the same
 * frame, inset container and three hidden icons as QuoteLayoutBuilder, places the frame at 50, 50
 * without rotation, and fills the container with either the bitmap (type 1) or a default text view
 * (type 0). The returned element records the frame, icons and size, plus image or text defaults by
 * type. Any other type gets a 500 x 500 frame with an empty container.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrovik.quotesonmypic.belnotix.classes.CanvasElement;
import com.zalrovik.quotesonmypic.belnotix.classes.OutlineTextView;
import res.Dimens;
import res.DrawableIds;
import res.StringIds;
import res.ViewIds;

public class QuoteLayoutFactory {

    /**
     * bgImage is read only when quoteType is 1, and then it must not be null because its width and
     * height are read at once; for every other type it is ignored.
     */
    public CanvasElement buildQuoteLayout(Context context, int quoteType, Bitmap bgImage) {
        CanvasElement layoutView = new CanvasElement();
        int parentLayoutWidth = 0, parentLayoutHeight = 0;
        // For images the longer side becomes 380 and the other side keeps the bitmap's aspect
        // ratio. Each division is by the longer side, which is positive in that branch, so it
        // never divides by zero.
        if (quoteType == 1) { // image element
            parentLayoutWidth = 380;
            if (bgImage.getWidth() > bgImage.getHeight()) { //configure according to image landscape
                // Multiplying before dividing keeps precision in int arithmetic: a 1000 x 500
                // bitmap gives (500 * 380) / 1000 = 190, so a 380 x 190 frame, whereas dividing
                // first would give 0.
                parentLayoutHeight = (int) ((bgImage.getHeight() * parentLayoutWidth) / bgImage.getWidth());
            } else if (bgImage.getHeight() > bgImage.getWidth()) { //configure according to image portrait
                // The height is fixed at 380 and the width keeps the aspect ratio, so a 500 x 1000
                // image gives a 190 x 380 frame.
                parentLayoutWidth = (int) ((bgImage.getWidth() * parentLayoutWidth) / bgImage.getHeight());
                parentLayoutHeight = 380;
            } else {        // square image
                // Equal sides, including a 0 x 0 bitmap, give a 380 x 380 frame.
                parentLayoutHeight = 380;
            }
        } else {
            // Text and any other type get a fixed 500 x 500 frame whatever the bitmap.
            parentLayoutWidth = 500;
            parentLayoutHeight = 500;
        }

        //parent layout
        RelativeLayout parentLayout = new RelativeLayout(context);
        parentLayout.setId(ViewIds.parent_layout);
        RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(parentLayoutWidth, parentLayoutHeight);
        // The left and top margins place the frame at 50, 50, the same values recorded as
        // positionX and positionY below, so the stored position matches where the frame is drawn.
        parentLayoutParams.leftMargin = 50;
        parentLayoutParams.topMargin = 50;
        parentLayoutParams.rightMargin = (int) context.getResources().getDimension(Dimens.parent_margin_right);
        parentLayoutParams.bottomMargin = (int) context.getResources().getDimension(Dimens.parent_margin_bottom);
        // No rotation is set on the frame, which matches the rotation 0 recorded in the result.
        parentLayout.setLayoutParams(parentLayoutParams);

        RelativeLayout baseContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams;
        containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The container fills the frame minus container_margin on each side; content goes here,
        // while the icons go on the frame directly.
        containerParams.setMargins((int) context.getResources().getDimension(Dimens.container_margin),
                (int) context.getResources().getDimension(Dimens.container_margin),
                (int) context.getResources().getDimension(Dimens.container_margin),
                (int) context.getResources().getDimension(Dimens.container_margin));
        baseContainer.setLayoutParams(containerParams);
        parentLayout.addView(baseContainer);

        //tint view for background color view..
        ImageView tintView = new ImageView(context);
        tintView.setId(ViewIds.tint_view);
        tintView.setImageResource(DrawableIds.ic_tint);
        tintView.setBackgroundResource(DrawableIds.icon_background);
        tintView.setPadding((int) context.getResources().getDimension(Dimens.icon_padding),
                (int) context.getResources().getDimension(Dimens.icon_padding),
                (int) context.getResources().getDimension(Dimens.icon_padding),
                (int) context.getResources().getDimension(Dimens.icon_padding));
        RelativeLayout.LayoutParams tlayerParams;
        tlayerParams = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(Dimens.icon_size), (int) context.getResources().getDimension(Dimens.icon_size));
        tlayerParams.setMargins((int) context.getResources().getDimension(Dimens.icon_margin),
                (int) context.getResources().getDimension(Dimens.icon_margin),
                (int) context.getResources().getDimension(Dimens.icon_margin),
                (int) context.getResources().getDimension(Dimens.icon_margin));
        // The tint icon sits at the bottom left through ALIGN_PARENT_BOTTOM alone, the overlay at
        // the bottom right, and the delete icon at the top right through ALIGN_PARENT_RIGHT alone.
        // All three start INVISIBLE, so they take space but are not drawn.
        tlayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tintView.setLayoutParams(tlayerParams);
        tintView.setVisibility(View.INVISIBLE);

        //while selected image overlay.....
        ImageView overlayView = new ImageView(context);
        overlayView.setId(ViewIds.overlay_view);
        overlayView.setImageResource(DrawableIds.ic_overlay);
        overlayView.setBackgroundResource(DrawableIds.icon_background);
        overlayView.setPadding((int) context.getResources().getDimension(Dimens.icon_padding),
                (int) context.getResources().getDimension(Dimens.icon_padding),
                (int) context.getResources().getDimension(Dimens.icon_padding),
                (int) context.getResources().getDimension(Dimens.icon_padding));
        RelativeLayout.LayoutParams layoutParamsForOverlay = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(Dimens.icon_size),
                (int) context.getResources().getDimension(Dimens.icon_size));
        layoutParamsForOverlay.setMargins((int) context.getResources().getDimension(Dimens.icon_margin),
                (int) context.getResources().getDimension(Dimens.icon_margin),
                (int) context.getResources().getDimension(Dimens.icon_margin),
                (int) context.getResources().getDimension(Dimens.icon_margin));
        layoutParamsForOverlay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParamsForOverlay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        overlayView.setLayoutParams(layoutParamsForOverlay);
        overlayView.setVisibility(View.INVISIBLE);

        //delete btn
        ImageView deleteBtn = new ImageView(context);
        deleteBtn.setId(ViewIds.delete_button);
        deleteBtn.setImageResource(DrawableIds.ic_delete);
        deleteBtn.setBackgroundResource(DrawableIds.icon_background);
        deleteBtn.setPadding((int) context.getResources().getDimension(Dimens.icon_padding),
                (int) context.getResources().getDimension(Dimens.icon_padding),
                (int) context.getResources().getDimension(Dimens.icon_padding),
                (int) context.getResources().getDimension(Dimens.icon_padding));
        RelativeLayout.LayoutParams layoutParamsForDel = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(Dimens.icon_size),
                (int) context.getResources().getDimension(Dimens.icon_size));
        layoutParamsForDel.setMargins((int) context.getResources().getDimension(Dimens.icon_margin),
                (int) context.getResources().getDimension(Dimens.icon_margin),
                (int) context.getResources().getDimension(Dimens.icon_margin),
                (int) context.getResources().getDimension(Dimens.icon_margin));
        layoutParamsForDel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        deleteBtn.setLayoutParams(layoutParamsForDel);
        deleteBtn.setVisibility(View.INVISIBLE);

        // Both content views start null and at most one is created, chosen by quoteType; for any
        // type other than 0 or 1 neither is created and the result gets neither.
        ImageView bgImageView = null;
        OutlineTextView otv = null;
        if (quoteType == 1) {
            bgImageView = new ImageView(context);
            // FIT_CENTER scales the whole bitmap to fit inside the view, keeping its aspect ratio
            // and centering it. The frame was sized to the same ratio, but the equal container
            // margins change the ratio slightly, so narrow empty bands can remain.
            bgImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            bgImageView.setImageBitmap(bgImage);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            bgImageView.setLayoutParams(layoutParams);
            baseContainer.addView(bgImageView); //bg image

        } else if (quoteType == 0) { // text element

            otv = new OutlineTextView(context);
            // The default text comes from a string resource and is read again when the result is
            // filled, so the text shown and the text recorded come from the same resource.
            String displyText = context.getResources().getString(StringIds.default_quote_text);
            otv.setText(displyText);
            // Black and size 20 here match the values recorded in the result later;
            // parseColor("#000000") is the same black.
            otv.setTextColor(Color.BLACK);
            otv.setTextSize(20);

            // The text spans the full container width and its height wraps the text, so longer
            // text grows downward from the container's top.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            otv.setLayoutParams(layoutParams);

            baseContainer.addView(otv);
        }

        // The icons are added after the content so they draw above it.
        parentLayout.addView(deleteBtn);
        parentLayout.addView(tintView);
        parentLayout.addView(overlayView);

        layoutView.setType(quoteType);
        layoutView.setContainer(parentLayout);
        // The recorded size is the computed frame size, for example 380 x 190 for a 1000 x 500
        // bitmap.
        layoutView.setWidth(parentLayoutWidth);
        layoutView.setHeight(parentLayoutHeight);
        layoutView.setPositionX(50);
        layoutView.setPositionY(50);
        layoutView.setRotation(0);

        if (quoteType == 1) {
            // For an image the result keeps both the ImageView and the Bitmap, with white as its
            // starting tint color.
            layoutView.setFrameView(bgImageView);
            layoutView.setBitmap(bgImage);
            layoutView.setTintColor(Color.WHITE);
        } else if (quoteType == 0) {

            layoutView.setTextView(otv);
            String displyText = context.getResources().getString(StringIds.default_quote_text);
            layoutView.setText(displyText);
            // Gravity 0 is Gravity.NO_GRAVITY. Like the typeface, line spacing and layer index
            // here, it is only recorded, and the text view keeps its own defaults.
            layoutView.setGravity(0);
            layoutView.setTextSize(20);
            layoutView.setTypeface(Typeface.DEFAULT);
            layoutView.setLayerIndex(0);
            layoutView.setFontStyle(Typeface.NORMAL);
            layoutView.setTextColor(Color.parseColor("#000000"));
            layoutView.setUnderline(false);
            // QuoteLayoutBuilder does not copy this flag when it rebuilds an element.
            layoutView.setLocked(false);
            layoutView.setLineSpacing(0);
            // The red background, grey stroke of width 1 and black shadow of width 25 are stored
            // as starting values only: no enabled flag is set here, and none of them is applied to
            // the text view.
            layoutView.setBackgroundColor(Color.parseColor("#ff0000"));
            layoutView.setStrokeColor(Color.parseColor("#AEAEAE"));
            layoutView.setStrokeWidth(1);
            layoutView.setShadowWidth(25);
            layoutView.setShadowColor(Color.BLACK);
        }


        // The result references the same icon views that are attached to the frame.
        layoutView.setDeleteButton(deleteBtn);
        layoutView.setTintView(tintView);
        layoutView.setOverlayView(overlayView);
        return layoutView;
    }
}
