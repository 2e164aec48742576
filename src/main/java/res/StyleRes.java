/*
 * An alias for the dialog theme, passed as a style id when building a dialog.
 */
package res;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's styles, under the names the sources use. */
public final class StyleRes {
    public static final int dialog_theme = R.style.dialog_theme;

}
