/*
 * Drawable resource id aliases for the editor's icons, favourite markers and tab artwork. Each
 * constant is only an id; a view loads the image itself, for example with setImageResource or
 * ContextCompat.getDrawable.
 */
package res;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's drawables, under the names the sources use. */
public final class DrawableIds {
    public static final int bottomLeftIcon = R.drawable.bottom_left_icon;
    public static final int bottomRightIcon = R.drawable.bottom_right_icon;
    public static final int buttonBackground = R.drawable.button_background;
    /**
     * favoriteOff and favoriteOn are separate drawables, so showing either state means picking one
     * id or the other.
     */
    public static final int favoriteOff = R.drawable.favorite_off;
    public static final int favoriteOn = R.drawable.favorite_on;
    public static final int ic_delete = R.drawable.ic_delete;
    public static final int ic_overlay = R.drawable.ic_overlay;
    public static final int ic_tint = R.drawable.ic_tint;
    public static final int icon_background = R.drawable.icon_background;
    public static final int no_data = R.drawable.no_data;
    /**
     * The tab entries are each a distinct resource; nothing here ties one tab drawable to another.
     */
    public static final int tabBackground = R.drawable.tab_background;
    public static final int tabBorder = R.drawable.tab_border;
    public static final int tabFrame = R.drawable.tab_frame;
    public static final int tabQuotes = R.drawable.tab_quotes;
    public static final int tabShape = R.drawable.tab_shape;
    public static final int tabSticker = R.drawable.tab_sticker;
    public static final int tabText = R.drawable.tab_text;
    public static final int topRightIcon = R.drawable.top_right_icon;

}
