/*
 * Aliases the attribute array a stroke text view reads with obtainStyledAttributes.
 */
package common;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's styleable attribute arrays, under the names the sources use. */
public final class StyleableAttrs {
    public static final int[] STROKE_TEXT_VIEW = R.styleable.STROKE_TEXT_VIEW;

}
