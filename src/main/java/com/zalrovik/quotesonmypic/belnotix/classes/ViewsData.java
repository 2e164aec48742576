/*
 * Groups everything that makes up one saved canvas: the background, the ordered list of placed
 * items, and three Frame slots for border, mask and shape. Any slot can stay null until its setter
 * is called.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import java.util.ArrayList;

public class ViewsData {
    Backgrounds mBackground;
    ArrayList<Views> alViews;
    /**
     * Border, mask and shape share the Frame type and are told apart only by which field holds
     * them.
     */
    Frame mBorder;
    Frame mMask;
    Frame mShape;

    public ArrayList<Views> getAlViews() {
        return alViews;
    }

    public Backgrounds getmBackground() {
        return mBackground;
    }

    public Frame getmBorder() {
        return mBorder;
    }

    public Frame getmMask() {
        return mMask;
    }

    public Frame getmShape() {
        return mShape;
    }

    public void setAlViews(ArrayList<Views> alViews) {
        this.alViews = alViews;
    }

    public void setmBackground(Backgrounds mBackground) {
        this.mBackground = mBackground;
    }

    public void setmBorder(Frame mBorder) {
        this.mBorder = mBorder;
    }

    public void setmMask(Frame mMask) {
        this.mMask = mMask;
    }

    public void setmShape(Frame mShape) {
        this.mShape = mShape;
    }
}
