/*
 * Turns an existing CanvasElement into a fresh on-screen frame. buildQuoteLayoutFrom sizes, places
 * and rotates a RelativeLayout from the source, insets a content container inside it, and adds
 * three hidden icon views for delete, tint and overlay. When the source has type 0, it also builds
 * an OutlineTextView styled from the source's text settings and puts it in the container. The
 * result is a new CanvasElement holding the frame, the icons and, for type 0, the text view with a
 * copy of the text settings; the source is only read. The textView field is written by each type 0
 * call and otherwise keeps its previous value.
 */
package app.editor;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrovik.quotesonmypic.belnotix.classes.CanvasElement;
import com.zalrovik.quotesonmypic.belnotix.classes.OutlineTextView;
import res.Dimens;
import res.DrawableIds;
import res.ViewIds;

public class QuoteLayoutBuilder {

    /**
     * Assigned only inside the type 0 branch and never cleared, so after a call for another type
     * it still refers to the text view from the last type 0 call.
     */
    OutlineTextView textView;

    /**
     * Each call builds new views and a new CanvasElement. Because the recorded position is the
     * source position plus 10, feeding a result back in moves it again: a source at x 100 gives
     * 110, and rebuilding that gives 120. Types other than 0 get the frame and icons but an empty
     * content container and no content fields.
     */
    public CanvasElement buildQuoteLayoutFrom(Context context, CanvasElement element) {
        CanvasElement layoutView = new CanvasElement();

        //parent layout
        RelativeLayout parentLayout = new RelativeLayout(context);
        // Every frame built here gets the same constant id, so searching a parent that holds
        // several frames by this id returns only the first match.
        parentLayout.setId(ViewIds.parent_layout);
        // Width and height are taken from the source as they are, with no scaling.
        RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(element.getWidth(), element.getHeight());
        // The frame margins are the source position plus 10, the same as the recorded position
        // below. A source at (100, 60) gives margins and a position of 110, 70.
        parentLayoutParams.leftMargin = (int) element.getPositionX() + 10;
        parentLayoutParams.topMargin = (int) element.getPositionY() + 10;
        // getDimension returns the resource value in pixels as a float, and the int cast drops any
        // fraction.
        parentLayoutParams.rightMargin = (int) context.getResources().getDimension(Dimens.parent_margin_right);
        parentLayoutParams.bottomMargin = (int) context.getResources().getDimension(Dimens.parent_margin_bottom);
        parentLayout.setLayoutParams(parentLayoutParams);
        // Rotation is set on the frame, so the container, the text and all three icons turn
        // together around the frame's pivot.
        parentLayout.setRotation(element.getRotation());

        RelativeLayout baseContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams;
        containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The container fills the frame less container_margin on all four sides; the icons are
        // added to the frame rather than to this container, so this inset does not move them.
        containerParams.setMargins((int) context.getResources().getDimension(Dimens.container_margin),
                (int) context.getResources().getDimension(Dimens.container_margin),
                (int) context.getResources().getDimension(Dimens.container_margin),
                (int) context.getResources().getDimension(Dimens.container_margin));
        baseContainer.setLayoutParams(containerParams);
        // Added before the icons, so in RelativeLayout's drawing order the icons are drawn on top
        // of the content.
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
        // Each icon is a square of icon_size on a side, with icon_padding between its edge and the
        // drawable and icon_margin around it.
        tlayerParams = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(Dimens.icon_size), (int) context.getResources().getDimension(Dimens.icon_size));
        tlayerParams.setMargins((int) context.getResources().getDimension(Dimens.icon_margin),
                (int) context.getResources().getDimension(Dimens.icon_margin),
                (int) context.getResources().getDimension(Dimens.icon_margin),
                (int) context.getResources().getDimension(Dimens.icon_margin));
        // With only ALIGN_PARENT_BOTTOM the tint icon sits at the bottom left. The overlay adds
        // ALIGN_PARENT_RIGHT for the bottom right, and the delete icon uses only
        // ALIGN_PARENT_RIGHT, which puts it at the top right.
        tlayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tintView.setLayoutParams(tlayerParams);
        // INVISIBLE hides the icon but keeps its space in the layout, unlike GONE, so making it
        // visible later does not shift its siblings.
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

        // Only type 0 gets content here; every other type leaves the container empty.
        if (element.getType() == 0) { // text element

            textView = new OutlineTextView(context);
            textView.setText(element.getText());
            textView.setTextColor(element.getTextColor());
            textView.setTextSize(element.getTextSize());
            textView.setGravity(element.getGravity());
            textView.setTypeface(element.getTypeface());
            // Opacity is a percentage and the division is done in float, so 75 becomes alpha 0.75
            // and 100 becomes fully opaque.
            textView.setAlpha((float) element.getOpacity() / 100);
            // The first argument is extra spacing added to each line, and the multiplier 1.0
            // leaves normal spacing unchanged, so the stored value acts purely as an addition.
            textView.setLineSpacing(element.getLineSpacing(), 1.0f);
            // When the background is disabled, no background is set, so the new view keeps its
            // default background even though the color is still copied into the result below.
            if (element.isBackgroundEnabled())
                textView.setBackgroundColor(element.getBackgroundColor());

            // Both branches write the underline flag explicitly, OR to set it and AND with the
            // inverse to clear it, leaving every other paint flag as it was.
            if (element.isUnderline()) {
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                textView.setPaintFlags(textView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
            }

            // Stroke and shadow settings are applied only when enabled, and invalidate asks for a
            // redraw with the new settings.
            if (element.isStrokeEnabled()) {
                textView.setStroke(true);
                textView.setStrokeColor(element.getStrokeColor());
                textView.setStrokeWidth(element.getStrokeWidth());
                textView.invalidate();

            }

            if (element.isShadowEnabled()) {
                textView.setShadow(true);
                // The int casts drop any fractional part toward zero, so a shadow offset of 2.7
                // becomes 2 and -2.7 becomes -2.
                textView.setShadowWidth((int) element.getShadowWidth());
                textView.setShadowColor(element.getShadowColor());
                textView.setShadowX((int) element.getShadowX());
                textView.setShadowY((int) element.getShadowY());
                textView.invalidate();
            }

            // Added without layout params, so RelativeLayout gives the text view default
            // wrap-content params with no placement rules, and it sits at the container's top
            // left.
            baseContainer.addView(textView);

        }

        // The icons are added after the container, in the order delete, tint, overlay, so they are
        // drawn above the content.
        parentLayout.addView(deleteBtn);
        parentLayout.addView(tintView);
        parentLayout.addView(overlayView);

        // The recorded width, height and rotation equal the source's; only the position is
        // shifted, by the same 10 as the frame margins.
        layoutView.setType(element.getType());
        layoutView.setContainer(parentLayout);
        layoutView.setWidth(element.getWidth());
        layoutView.setHeight(element.getHeight());
        layoutView.setPositionX(element.getPositionX() + 10);
        layoutView.setPositionY(element.getPositionY() + 10);
        layoutView.setRotation(element.getRotation());


        // For type 0 the text settings are copied one by one. Nothing in this method sets a frame
        // view, bitmap, tint color or locked flag on the result, for any type.
        if (element.getType() == 0) {

            layoutView.setTextView(textView);
            layoutView.setText(element.getText());
            layoutView.setGravity(element.getGravity());
            layoutView.setTextSize(element.getTextSize());
            layoutView.setTypeface(element.getTypeface());
            // Layer index, font name and font style are copied into the result but are not applied
            // to the text view, whose font comes from the typeface alone.
            layoutView.setLayerIndex(element.getLayerIndex());
            layoutView.setFontName(element.getFontName());
            layoutView.setFontStyle(element.getFontStyle());
            layoutView.setTextColor(element.getTextColor());
            layoutView.setUnderline(element.isUnderline());
            layoutView.setLineSpacing(element.getLineSpacing());
            // The background color, stroke and shadow values are copied even when their enabled
            // flags are false, so the result holds the same settings as the source.
            layoutView.setBackgroundEnabled(element.isBackgroundEnabled());
            layoutView.setBackgroundColor(element.getBackgroundColor());
            layoutView.setOpacity(element.getOpacity());
            layoutView.setStrokeEnabled(element.isStrokeEnabled());
            layoutView.setStrokeWidth(element.getStrokeWidth());
            layoutView.setStrokeColor(element.getStrokeColor());
            layoutView.setShadowEnabled(element.isShadowEnabled());
            layoutView.setShadowColor(element.getShadowColor());
            layoutView.setShadowWidth(element.getShadowWidth());
            layoutView.setShadowX(element.getShadowX());
            layoutView.setShadowY(element.getShadowY());
        }


        // The result keeps references to the same icon views that sit in the frame, so changing
        // them through the result changes what the frame shows.
        layoutView.setDeleteButton(deleteBtn);
        layoutView.setTintView(tintView);
        layoutView.setOverlayView(overlayView);
        return layoutView;
    }
}
