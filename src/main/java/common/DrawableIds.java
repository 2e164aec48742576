/*
 * Holds one constant alias for the header drawable's resource id.
 */
package common;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's drawables, under the names the sources use. */
public final class DrawableIds {
    public static final int headerDrawable = R.drawable.header_drawable;

}
