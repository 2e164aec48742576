package com.zalrovik.quotesonmypic.belnotix;

import android.graphics.Bitmap;

/**
 * The editor. Its screen comes with the issue "The editor, CreateQuotes2"; until then it holds the
 * hand-offs that SaveActivity reads and writes.
 */
public class CreateQuotes2 extends BaseActivity {
    public static Bitmap renderedBitmap;
    public static Bitmap backgroundBitmap;
    public static String pendingFolder;
}
