/*
 * Constant aliases for layout resource ids. Callers inflate through these names, so if a layout's
 * R name changes, only the right-hand side here needs to follow.
 */
package common;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's layouts, under the names the sources use. */
public final class LayoutIds {
    public static final int activity_festival = R.layout.activity_festival;
    public static final int activity_home = R.layout.activity_home;
    public static final int activity_light_dark_themes = R.layout.activity_light_dark_themes;
    public static final int dialog_no_internet = R.layout.dialog_no_internet;
    public static final int saveLayout = R.layout.save_layout;
    public static final int savedQuotesLayout = R.layout.saved_quotes_layout;
    public static final int splashLayout = R.layout.splash_layout;

}
