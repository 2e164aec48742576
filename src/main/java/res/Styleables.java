/*
 * Aliases the attribute array the outline text view reads; the reference is the same array object
 * as the one in R.
 */
package res;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's styleable attribute arrays, under the names the sources use. */
public final class Styleables {
    public static final int[] outlineTextView = R.styleable.outlineTextView;

}
