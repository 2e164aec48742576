/*
 * Colour resource id aliases for headers and tabs. Pass them through a Context, for example with
 * ContextCompat.getColor, to get the actual colour value.
 */
package res;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's colours, under the names the sources use. */
public final class ColorRes {
    public static final int header_background = R.color.header_background;
    public static final int header_text = R.color.header_text;
    public static final int tabTextNormal = R.color.tabTextNormal;
    public static final int tabTextSelected = R.color.tabTextSelected;

}
