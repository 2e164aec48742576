/*
 * Maps the active and inactive tab colour names to their generated R.color ids.
 */
package app.res;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's colours, under the names the sources use. */
public final class ColorRes {
    public static final int tab_active = R.color.tab_active;
    public static final int tab_inactive = R.color.tab_inactive;

}
