/*
 * Holds one Bitmap reference; only a setter is defined here.
 */
package com.zalrovik.quotesonmypic.belnotix.classes;

import android.graphics.Bitmap;

public class BitmapHolder {

    Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
