/*
 * Stores the full state of one item placed on an editing canvas, either a text item or an image
 * item. Text styling, highlight, stroke, shadow, bitmap, tint, opacity and the container's
 * position, size and rotation are kept here. It also keeps the live Android views that show the
 * item and its zoom, remove and rotate handles. Every getter and setter is plain storage with no
 * checks, so range rules are left to callers.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Views {
    /**
     * Until set, numeric fields start at 0, booleans at false and references at null.
     */
    private String text;
    private int gravity;
    private int textcolor;
    private int textHighlightColor;
    private boolean highlight;
    /**
     * The shadow and stroke fields have no private modifier, so classes in the same package can
     * read and write them without the accessors.
     */
    boolean isShadow;
    boolean isStroke;
    private boolean textoverline;
    private boolean textunderline;
    int strokeColor;
    int strokeWidth;
    int shadowColor;
    float shadowSize;
    float shadowX;
    float shadowY;
    private String textstylepath;
    private int textstyleindex;
    private int textstyletype;
    private int textlinespace;
    private int textsize;
    /**
     * Kept by reference, so the bitmap is not collected while this object is reachable.
     */
    private Bitmap imagebitmap;
    private int colorFilter;
    private float rlrotation;
    private float rlx;
    private float rly;
    private int rlwidth;
    private int rlheight;
    private int type;
    /**
     * The loaded Typeface is stored next to the path, index and type values it sits with. None of
     * these setters syncs them, so callers must keep them consistent.
     */
    private Typeface textstyle;
    private CustomTextView tv; //for text type
    private ImageView iv; //for image type
    /**
     * The item's container layout. The rlx, rly, rlwidth, rlheight and rlrotation values are
     * stored apart from it and are not read back from it here.
     */
    private RelativeLayout rl;
    /**
     * The only field with a non-zero default, so a new item starts at 100 until setOpacity
     * replaces it.
     */
    private int opacity = 100;
    /**
     * Handle views are kept per item so they can be shown, hidden or removed along with its
     * container.
     */
    private ImageView imgZoom;
    private ImageView imgRemove;
    private ImageView imgRotate;

    public int getColorFilter() {
        return colorFilter;
    }

    public int getGravity() {
        return gravity;
    }

    public Bitmap getImagebitmap() {
        return imagebitmap;
    }

    public ImageView getImgRemove() {
        return imgRemove;
    }

    public ImageView getImgRotate() {
        return imgRotate;
    }

    public ImageView getImgZoom() {
        return imgZoom;
    }

    public ImageView getIv() {
        return iv;
    }

    public int getOpacity() {
        return opacity;
    }

    public RelativeLayout getRl() {
        return rl;
    }

    public int getRlheight() {
        return rlheight;
    }

    public float getRlrotation() {
        return rlrotation;
    }

    public int getRlwidth() {
        return rlwidth;
    }

    public float getRlx() {
        return rlx;
    }

    public float getRly() {
        return rly;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public float getShadowX() {
        return shadowX;
    }

    public float getShadowY() {
        return shadowY;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public String getText() {
        return text;
    }

    public int getTextHighlightColor() {
        return textHighlightColor;
    }

    public int getTextcolor() {
        return textcolor;
    }

    public int getTextlinespace() {
        return textlinespace;
    }

    public int getTextsize() {
        return textsize;
    }

    public Typeface getTextstyle() {
        return textstyle;
    }

    public int getTextstyleindex() {
        return textstyleindex;
    }

    public String getTextstylepath() {
        return textstylepath;
    }

    public int getTextstyletype() {
        return textstyletype;
    }

    public CustomTextView getTv() {
        return tv;
    }

    public int getType() {
        return type;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public boolean isShadow() {
        return isShadow;
    }

    public boolean isStroke() {
        return isStroke;
    }

    public boolean isTextoverline() {
        return textoverline;
    }

    public boolean isTextunderline() {
        return textunderline;
    }

    public void setColorFilter(int colorFilter) {
        this.colorFilter = colorFilter;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setImagebitmap(Bitmap imagebitmap) {
        this.imagebitmap = imagebitmap;
    }

    public void setImgRemove(ImageView imgRemove) {
        this.imgRemove = imgRemove;
    }

    public void setImgRotate(ImageView imgRotate) {
        this.imgRotate = imgRotate;
    }

    public void setImgZoom(ImageView imgZoom) {
        this.imgZoom = imgZoom;
    }

    public void setIv(ImageView iv) {
        this.iv = iv;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setRl(RelativeLayout rl) {
        this.rl = rl;
    }

    public void setRlheight(int rlheight) {
        this.rlheight = rlheight;
    }

    public void setRlrotation(float rlrotation) {
        this.rlrotation = rlrotation;
    }

    public void setRlwidth(int rlwidth) {
        this.rlwidth = rlwidth;
    }

    public void setRlx(float rlx) {
        this.rlx = rlx;
    }

    public void setRly(float rly) {
        this.rly = rly;
    }

    /**
     * Writes the isShadow field. The setter name drops the "is" prefix, but isShadow() reads the
     * same field.
     */
    public void setShadow(boolean shadow) {
        isShadow = shadow;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
    }

    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
    }

    public void setShadowY(float shadowY) {
        this.shadowY = shadowY;
    }

    /**
     * Writes the isStroke field, which isStroke() returns.
     */
    public void setStroke(boolean stroke) {
        isStroke = stroke;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextHighlightColor(int textHighlightColor) {
        this.textHighlightColor = textHighlightColor;
    }

    public void setTextcolor(int textcolor) {
        this.textcolor = textcolor;
    }

    public void setTextlinespace(int textlinespace) {
        this.textlinespace = textlinespace;
    }

    public void setTextoverline(boolean textoverline) {
        this.textoverline = textoverline;
    }

    public void setTextsize(int textsize) {
        this.textsize = textsize;
    }

    public void setTextstyle(Typeface textstyle) {
        this.textstyle = textstyle;
    }

    public void setTextstyleindex(int textstyleindex) {
        this.textstyleindex = textstyleindex;
    }

    public void setTextstylepath(String textstylepath) {
        this.textstylepath = textstylepath;
    }

    public void setTextstyletype(int textstyletype) {
        this.textstyletype = textstyletype;
    }

    public void setTextunderline(boolean textunderline) {
        this.textunderline = textunderline;
    }

    public void setTv(CustomTextView tv) {
        this.tv = tv;
    }

    public void setType(int type) {
        this.type = type;
    }
}
