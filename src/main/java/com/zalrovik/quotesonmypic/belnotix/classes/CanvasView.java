/*
 * Renders a saved design as one flat custom view: the constructor builds an off-screen
 * RelativeLayout tree, and onDraw paints that tree onto this view's canvas. setdata stacks the
 * children in paint order: background image, tinted overlay, optional shape, an empty spare layer,
 * one positioned and rotated container per text or image element, then an optional mask and border
 * on top. Every stored coordinate, size, margin and padding is multiplied by scale, so the same
 * data draws at any resolution. Because root is never added as a child of this View, onSizeChanged
 * and onDraw measure and lay it out themselves.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrovik.quotesonmypic.belnotix.R;

import java.util.ArrayList;

import utils.AppConstants;
import utils.BitmapRenderer;

public class CanvasView extends View {
    Context mContext;
    /**
     * Factor from stored design units to pixels; for example, rlwidth 300 at scale 2.5 gives a 750
     * px wide element.
     */
    float scale;
    ArrayList<Views> alViews;
    Backgrounds mBackground;
    Frame mShape;
    Frame mMask;
    Frame mBorder;
    /**
     * Off-screen layout tree built once by setdata; it has no parent, so this view drives its
     * measure, layout and draw.
     */
    RelativeLayout root;


    public CanvasView(Context context, float scale, ArrayList<Views> alViews, Backgrounds background, Frame shape, Frame mask, Frame border) {
        super(context);
        mContext = context;
        this.scale = scale;
        this.alViews = alViews;
        mBackground=background;
        mShape=shape;
        mMask=mask;
        mBorder=border;
        // Builds the whole tree at once, so every constructor argument must be non-null and fully
        // populated before construction; changing them afterwards does not rebuild the tree.
        setdata();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Measures with EXACTLY specs on every frame, so root fills whatever canvas it is given,
        // even when the canvas size differs from the view's own size.
        root.measure(MeasureSpec.makeMeasureSpec(canvas.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(canvas.getHeight(), MeasureSpec.EXACTLY));
        root.layout(0,0,canvas.getWidth(),canvas.getHeight());
        root.draw(canvas);

    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        root.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        root.layout(0,0,w,h);
    }

    public void setdata() {
        root = new RelativeLayout(mContext);
        root.setLayoutParams(new RelativeLayout.LayoutParams(AppConstants.FULL_SIZE, AppConstants.FULL_SIZE));
        //set Background Image
        ImageView imgBackground = new ImageView(mContext);
        imgBackground.setLayoutParams(new RelativeLayout.LayoutParams(AppConstants.FULL_SIZE, AppConstants.FULL_SIZE));
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        // BitmapRenderer turns the Backgrounds settings into one bitmap, and FIT_XY stretches it
        // over the full layout whatever its aspect ratio.
        imgBackground.setImageBitmap(BitmapRenderer.renderBackground(mContext, mBackground));
        root.addView(imgBackground);

        //Set Overlay
        RelativeLayout rlOverlay = new RelativeLayout(mContext);
        rlOverlay.setBackgroundColor(mBackground.getOverlayColor());
        rlOverlay.setLayoutParams(new RelativeLayout.LayoutParams(AppConstants.FULL_SIZE, AppConstants.FULL_SIZE));
        // Opacity is a 0 to 100 percentage, so 25 becomes alpha 0.25, and the default 0 leaves the
        // overlay invisible.
        rlOverlay.setAlpha(((mBackground.getOverlayOpacity()) / 100f));
        root.addView(rlOverlay);

        if (mShape.isEnable()) {
            //set Shape Image
            ImageView imgShape = new ImageView(mContext);
            imgShape.setLayoutParams(new RelativeLayout.LayoutParams(AppConstants.FULL_SIZE, AppConstants.FULL_SIZE));
            // The padding insets the shape on all sides in pixels; padding 10 at scale 1.5 gives
            // 15 px, and the int cast truncates any fraction.
            int padd= (int) (mShape.getPadding()*scale);
            imgShape.setPadding(padd,padd,padd,padd);
            imgShape.setScaleType(ImageView.ScaleType.FIT_XY);
            imgShape.setImageBitmap(BitmapRenderer.renderShape(mContext,mShape));
            imgShape.setColorFilter(mShape.getColor());
            imgShape.setAlpha((mShape.getOpacity() / 100f));
            root.addView(imgShape);
        }
        //RLLayout to add extra Layers
        RelativeLayout rlLayout = new RelativeLayout(mContext);
        rlLayout.setLayoutParams(new RelativeLayout.LayoutParams(AppConstants.FULL_SIZE, AppConstants.FULL_SIZE));
        root.addView(rlLayout);

        //Loop for Adding All View
        for (int i = 0; i < alViews.size(); i++) {
            //add mainView which contain view
            RelativeLayout mainRl = new RelativeLayout(mContext);
            // Every element container gets this same id, so the id does not single out one element
            // within root.
            mainRl.setId(R.id.mainview);
            //Set View Layout Params
            RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                    (int) (alViews.get(i).getRlwidth() * scale), (int) (alViews.get(i).getRlheight() * scale));
            // getDimension already returns pixels for the current density, and scale is applied on
            // top of that.
            mainParams.rightMargin = (int) (mContext.getResources().getDimension(R.dimen.view_right_margin) * scale);
            mainParams.bottomMargin = (int) (mContext.getResources().getDimension(R.dimen.view_bottom_margin) * scale);
            //Set View Data
            mainRl.setX((int) (alViews.get(i).getRlx() * scale));
            mainRl.setY((int) (alViews.get(i).getRly() * scale));
            mainRl.setRotation(alViews.get(i).getRlrotation());
            //Set View LayoutParams
            mainRl.setLayoutParams(mainParams);
            //SubView
            RelativeLayout subview = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams subparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The same sub_view_margin insets the content on all four sides of the container.
            subparams.setMargins((int) (mContext.getResources().getDimension(R.dimen.sub_view_margin) * scale),
                    (int) (mContext.getResources().getDimension(R.dimen.sub_view_margin) * scale),
                    (int) (mContext.getResources().getDimension(R.dimen.sub_view_margin) * scale),
                    (int) (mContext.getResources().getDimension(R.dimen.sub_view_margin) * scale));
            subview.setLayoutParams(subparams);
            //Add SubView into Rl View
            mainRl.addView(subview);
            // Type 0 builds text and type 1 builds an image; any other type leaves an empty
            // container in the tree.
            if (alViews.get(i).getType() == 0) {
                //Text
                CustomTextView txt = new CustomTextView(mContext);
                txt.setText(alViews.get(i).getText());
                txt.setTextColor(alViews.get(i).getTextcolor());
                // setTextSize(float) takes scaled pixels, and the int cast truncates, so textsize
                // 14 at scale 1.5 gives 21.
                txt.setTextSize((int) (alViews.get(i).getTextsize() *  scale));
                // The scaled value is extra spacing added with multiplier 1, so the normal line
                // height is kept plus that many pixels.
                txt.setLineSpacing((int) ((alViews.get(i).getTextlinespace()) *  scale), 1);
                txt.setGravity(alViews.get(i).getGravity());
                txt.setTypeface(alViews.get(i).getTextstyle());
                txt.setAlpha(alViews.get(i).getOpacity() / 100f);
                // Each branch changes only the underline bit, so other paint flags such as
                // anti-aliasing stay as they were.
                if (alViews.get(i).isTextunderline()) {
                    txt.setPaintFlags(txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    txt.setPaintFlags(txt.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
                if (alViews.get(i).isHighlight()) {
                    txt.setBackgroundColor(alViews.get(i).getTextHighlightColor());
                }
                if (alViews.get(i).isStroke()) {
                    // Rounded rather than truncated: strokeWidth 3 at scale 1.5 gives 4.5, which
                    // rounds to 5 and reaches CustomTextView as pixels, skipping its dp
                    // conversion.
                    int strokeWidth = Math.round(alViews.get(i).getStrokeWidth() * scale);
                    txt.setStroke(true);
                    txt.setStrokeColor(alViews.get(i).getStrokeColor());
                    txt.setStrokeWidth(strokeWidth);
                    txt.invalidate();
                }
                if (alViews.get(i).isShadow()) {
                    txt.setShadow(true);
                    txt.setShadowX((int) alViews.get(i).getShadowX());
                    txt.setShadowY((int) alViews.get(i).getShadowY());
                    // The shadow blur radius is scaled and rounded the same way as the stroke
                    // width.
                    txt.setShadowWidth(Math.round(alViews.get(i).getShadowSize() * scale));
                    txt.setShadowColor(alViews.get(i).getShadowColor());
                    txt.invalidate();
                }
                //Set Layout Params
                txt.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                //Set to SubView
                subview.addView(txt);
            } else if (alViews.get(i).getType() == 1) {
                //Image
                ImageView img = new ImageView(mContext);
                img.setImageBitmap(alViews.get(i).getImagebitmap());
                img.setAlpha(alViews.get(i).getOpacity() / 100f);
                // White counts as no tint, so a color filter is set only for a non-white value.
                if (alViews.get(i).getColorFilter()!= Color.WHITE) {
                    img.setColorFilter(alViews.get(i).getColorFilter());
                }
                //Set Layout Params
                img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                //Add to SubView
                subview.addView(img);
            }
            //Add View to root layout
            root.addView(mainRl);
        }

        // Mask and border are added after all elements, so they draw over every text and image
        // layer.
        if (mMask.isEnable()) {
            ImageView imgMask = new ImageView(mContext);
            imgMask.setLayoutParams(new RelativeLayout.LayoutParams(AppConstants.FULL_SIZE, AppConstants.FULL_SIZE));
            imgMask.setScaleType(ImageView.ScaleType.FIT_XY);
            imgMask.setImageBitmap(BitmapRenderer.renderMask(mContext,mMask));
            imgMask.setColorFilter(mMask.getColor());
            imgMask.setAlpha((mMask.getOpacity() / 100f));
            root.addView(imgMask);
        }
        if (mBorder.isEnable()) {
            ImageView imgBorder = new ImageView(mContext);
            imgBorder.setLayoutParams(new RelativeLayout.LayoutParams(AppConstants.FULL_SIZE, AppConstants.FULL_SIZE));
            int pad = (int) (mBorder.getPadding()*scale);
            imgBorder.setPadding(pad, pad, pad, pad);
            imgBorder.setScaleType(ImageView.ScaleType.FIT_XY);
            imgBorder.setImageBitmap(BitmapRenderer.renderBorder(mContext,mBorder));
            imgBorder.setColorFilter(mBorder.getColor());
            imgBorder.setAlpha((mBorder.getOpacity() / 100f));
            root.addView(imgBorder);
        }
    }
}
