/*
 * Wraps a single Bitmap reference so it can be passed around and replaced through a setter.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import android.graphics.Bitmap;

public class PutBitmap {

    Bitmap mBitmap;

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }
}
