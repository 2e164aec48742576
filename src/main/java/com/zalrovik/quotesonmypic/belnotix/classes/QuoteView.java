/*
 * Turns a background, three sticker layers and a list of CanvasElements into one square picture.
 * It builds a private RelativeLayout tree once, in the constructor, and draws that tree into this
 * View's canvas. The tree is never attached as a child, so this View measures and lays it out
 * itself, in onSizeChanged and again in onDraw. Bottom to top, the stack is: rendered background,
 * color overlay, bottom sticker, an empty full-size layout, each element in list order, middle
 * sticker, then top sticker.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.assets.AppHelper;
import app.assets.QuoteUtils;
import res.Dimens;
import res.ViewIds;

import java.util.ArrayList;

public class QuoteView extends View {

    /**
     * Read only during buildLayout, so later edits to the list do not reach the drawn views unless
     * buildLayout runs again.
     */
    ArrayList<CanvasElement> items;
    Context context;
    LayerData background;
    Sticker stickerTop;
    Sticker stickerMiddle;
    Sticker stickerBottom;
    RelativeLayout root;
    /**
     * Multiplier from stored element units to pixels; for example, 0.5 halves every scaled size.
     */
    float scale;



    /**
     * background and all three stickers must be non-null, because buildLayout dereferences them
     * unconditionally.
     */
    public QuoteView(Context context, float scale, ArrayList<CanvasElement> items, LayerData background, Sticker stickerBottom,
                     Sticker stickerMiddle,
                    Sticker stickerTop) {
        super(context);
        this.context = context;
        this.scale = scale;
        this.items = items;
        this.background = background;
        this.stickerBottom = stickerBottom;
        this.stickerMiddle = stickerMiddle;
        this.stickerTop = stickerTop;


        // Must run here, because onSizeChanged and onDraw dereference root and would throw on null
        // otherwise.
        buildLayout();


    }

    /**
     * Each call creates a new root and drops the previous tree, so repeated calls rebuild every
     * view and render every bitmap again.
     */
    public void buildLayout(){
        RelativeLayout.LayoutParams layoutParams;
        root = new RelativeLayout(context);
        layoutParams = new RelativeLayout.LayoutParams(AppHelper.IMAGE_WIDTH, AppHelper.IMAGE_WIDTH);
        root.setLayoutParams(layoutParams);


        ImageView imageView1 = new ImageView(context);
        layoutParams = new RelativeLayout.LayoutParams(AppHelper.IMAGE_WIDTH, AppHelper.IMAGE_WIDTH);
        imageView1.setLayoutParams(layoutParams);
        // FIT_XY stretches the rendered background to the square, whatever its aspect ratio.
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView1.setImageBitmap(QuoteUtils.renderTemplate(context, background));
        root.addView(imageView1);

        RelativeLayout relativeayout2 = new RelativeLayout(context);
        relativeayout2.setBackgroundColor(background.getOverlayColor());
        layoutParams = new RelativeLayout.LayoutParams(AppHelper.IMAGE_WIDTH, AppHelper.IMAGE_WIDTH);
        relativeayout2.setLayoutParams(layoutParams);
        relativeayout2.setAlpha((float) background.getOverlayOpacity() / 100);
        root.addView(relativeayout2);

        if (stickerBottom.isVisible()) {
            ImageView imageView2 = new ImageView(context);
            layoutParams = new RelativeLayout.LayoutParams(AppHelper.IMAGE_WIDTH, AppHelper.IMAGE_WIDTH);
            imageView2.setLayoutParams(layoutParams);
            // Padding is scaled and then truncated, so 25 at scale 0.5 insets the sticker by 12 px
            // on each side.
            int padding = (int) (stickerBottom.getPadding() * scale);
            imageView2.setPadding(padding, padding, padding, padding);
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageBitmap(QuoteUtils.loadShapeBitmap(context, stickerBottom));
            imageView2.setColorFilter(stickerBottom.getColor());
            imageView2.setAlpha((float) stickerBottom.getOpacity() / 100);
            root.addView(imageView2);
        }


        // Full-size layout added with no children; it sits between the bottom sticker and the
        // elements.
        RelativeLayout relativeView = new RelativeLayout(context);
        layoutParams = new RelativeLayout.LayoutParams(AppHelper.IMAGE_WIDTH, AppHelper.IMAGE_WIDTH);

        relativeView.setLayoutParams(layoutParams);

        root.addView(relativeView);


        // Elements are added in list order, so later elements are drawn above earlier ones.
        for (int i = 0; i < items.size(); i++) {

            RelativeLayout.LayoutParams layoutParams1 = null;
            RelativeLayout.LayoutParams layoutParams2 = null;
            RelativeLayout outerContainer = new RelativeLayout(context);
            outerContainer.setId(ViewIds.itemContainer);
            // Size is scaled and truncated: 300 by 120 at scale 0.5 gives 150 by 60 px.
            layoutParams1 = new RelativeLayout.LayoutParams((int) (items.get(i).getWidth() * scale), (int) (items.get(i).getHeight() * scale));
            layoutParams1.rightMargin = (int) (getResources().getDimension(Dimens.itemMarginRight) * scale);
            layoutParams1.bottomMargin = (int) (getResources().getDimension(Dimens.itemMarginBottom) * scale);
            // Position is set as a translation from the root's top-left and truncated to whole
            // pixels; rotation stays in unscaled degrees about the container's center.
            outerContainer.setX((int) (items.get(i).getPositionX() * scale));
            outerContainer.setY((int) (items.get(i).getPositionY() * scale));
            outerContainer.setRotation(items.get(i).getRotation());
            outerContainer.setLayoutParams(layoutParams1);

            RelativeLayout innerContainer = new RelativeLayout(context);
            layoutParams2 = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            // Copied into a margin-capable params object so the inner layout is inset by the
            // scaled innerMargin on all four sides.
            ViewGroup.MarginLayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(layoutParams2);
            marginLayoutParams.setMargins((int) (getResources().getDimension(Dimens.innerMargin) * scale),
                    (int) (getResources().getDimension(Dimens.innerMargin) * scale), (int) (getResources().getDimension(Dimens.innerMargin) * scale),
                    (int) (getResources().getDimension(Dimens.innerMargin) * scale));
            innerContainer.setLayoutParams(marginLayoutParams);
            outerContainer.addView(innerContainer);


            // Type 0 builds text and type 1 builds an image; any other type leaves the container
            // empty but still adds it.
            if (items.get(i).getType() == 0) {

                OutlineTextView outlineTextView = new OutlineTextView(context);
                outlineTextView.setText(items.get(i).getText());
                outlineTextView.setTextColor( items.get(i).getTextColor());


                // setTextSize reads the value as sp, so the scaled, truncated size still grows
                // with the user's font scale.
                outlineTextView.setTextSize((int) (items.get(i).getTextSize() * scale));
                // Scaled extra spacing in pixels with a multiplier of 1.0, so only the added gap
                // changes.
                outlineTextView.setLineSpacing((int) (items.get(i).getLineSpacing() * scale), 1.0f);
                outlineTextView.setGravity(items.get(i).getGravity());
                outlineTextView.setTypeface(items.get(i).getTypeface());
                outlineTextView.setAlpha((float) items.get(i).getOpacity() / 100);


                if (items.get(i).isUnderline()) {
                    outlineTextView.setPaintFlags(outlineTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    outlineTextView.setPaintFlags(outlineTextView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }

                if (items.get(i).isBackgroundEnabled()) {
                    outlineTextView.setBackgroundColor(items.get(i).getBackgroundColor());
                }


                if (items.get(i).isStrokeEnabled()) {
                    // Rounded, not truncated: 5 at scale 0.5 gives 3 px, which is passed as pixels
                    // with no dp conversion.
                    int strokeWidth = Math.round(items.get(i).getStrokeWidth() * scale);
                    outlineTextView.setStroke(true);
                    outlineTextView.setStrokeColor(items.get(i).getStrokeColor());
                    outlineTextView.setStrokeWidth(strokeWidth);
                    outlineTextView.invalidate();
                }

                if (items.get(i).isShadowEnabled()) {
                    outlineTextView.setShadow(true);
                    // Shadow offsets are cast to int without scaling, so 3.8 becomes 3 px at any
                    // scale; only the blur radius is scaled and rounded.
                    outlineTextView.setShadowX((int) items.get(i).getShadowX());
                    outlineTextView.setShadowY((int) items.get(i).getShadowY());
                    outlineTextView.setShadowWidth(Math.round(items.get(i).getShadowWidth() * scale));
                    outlineTextView.setShadowColor(items.get(i).getShadowColor());
                    outlineTextView.invalidate();
                }

                // Full width and content height, so the text block sits at the top of the inner
                // layout and gravity places the lines within it.
                RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                outlineTextView.setLayoutParams(textLayoutParams);
                innerContainer.addView(outlineTextView);


            } else if (items.get(i).getType() == 1) {

                ImageView imageView = new ImageView(context);
                imageView.setImageBitmap(items.get(i).getBitmap());
                imageView.setAlpha((float) items.get(i).getOpacity() / 100);


                // -1 means no tint. Since -1 is opaque white as an ARGB int, an opaque white tint
                // cannot be set.
                if(items.get(i).getTintColor() != -1)
                    imageView.setColorFilter(items.get(i).getTintColor());


                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                imageView.setLayoutParams(layoutParams3);
                innerContainer.addView(imageView);

            }


            root.addView(outerContainer);
        }

        // Unlike the bottom and top stickers, the middle sticker gets no padding, and it uses
        // loadMaskBitmap.
        if (stickerMiddle.isVisible()) {
            ImageView imageView3 = new ImageView(context);
            layoutParams = new RelativeLayout.LayoutParams(AppHelper.IMAGE_WIDTH, AppHelper.IMAGE_WIDTH);
            imageView3.setLayoutParams(layoutParams);
            imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView3.setImageBitmap(QuoteUtils.loadMaskBitmap(context, stickerMiddle));
            imageView3.setColorFilter(stickerMiddle.getColor());
            imageView3.setAlpha((float) stickerMiddle.getOpacity() / 100);
            root.addView(imageView3);
        }



        // Added last, so the top sticker is drawn above all the elements.
        if (stickerTop.isVisible()) {
            ImageView imageView5 = new ImageView(context);

            layoutParams = new RelativeLayout.LayoutParams(AppHelper.IMAGE_WIDTH, AppHelper.IMAGE_WIDTH);
            imageView5.setLayoutParams(layoutParams);
            int padding1 = (int) (stickerTop.getPadding() * scale);
            imageView5.setPadding(padding1, padding1, padding1, padding1);
            imageView5.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView5.setImageBitmap(QuoteUtils.loadBorderBitmap(context, stickerTop));
            imageView5.setColorFilter(stickerTop.getColor());
            imageView5.setAlpha((float) stickerTop.getOpacity() / 100);
            root.addView(imageView5);
        }

    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The raw sizes passed as measure specs have mode bits of zero, which MeasureSpec reads as
        // UNSPECIFIED, so children keep their fixed sizes. Using the canvas size means that
        // drawing into a Bitmap-backed Canvas of another size lays root out to that Canvas.
        root.measure(canvas.getWidth(), canvas.getHeight());
        root.layout(0, 0, canvas.getWidth(), canvas.getHeight());
        root.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        // Lays root out to the new view size so it is ready before the first draw.
        root.measure(w, h);
        root.layout(0, 0, w, h);
    }
}
