/*
 * Gives the snackbar action colour a constant alias in this package.
 */
package common;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's colours, under the names the sources use. */
public final class ColorRes {
    public static final int snackbar_action = R.color.snackbar_action;

}
