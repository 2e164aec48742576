/*
 * Dimension resource id aliases for margins, paddings and sizes. Each is an id, so
 * getDimensionPixelSize or a similar call turns it into pixels for the current screen density.
 */
package res;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's dimensions, under the names the sources use. */
public final class Dimens {
    /**
     * Names mix camelCase and underscores, following the R field each one copies; container_margin
     * and containerBottomMargin, for example, are separate resources.
     */
    public static final int buttonMargin = R.dimen.buttonMargin;
    public static final int buttonPadding = R.dimen.buttonPadding;
    public static final int buttonSize = R.dimen.buttonSize;
    public static final int containerBottomMargin = R.dimen.containerBottomMargin;
    public static final int containerRightMargin = R.dimen.containerRightMargin;
    public static final int container_margin = R.dimen.container_margin;
    public static final int contentMargin = R.dimen.contentMargin;
    public static final int elementMarginBottom = R.dimen.elementMarginBottom;
    public static final int elementMarginRight = R.dimen.elementMarginRight;
    public static final int icon_margin = R.dimen.icon_margin;
    public static final int icon_padding = R.dimen.icon_padding;
    /**
     * icon_size and buttonSize are distinct resources, so changing one does not resize anything
     * that uses the other.
     */
    public static final int icon_size = R.dimen.icon_size;
    public static final int innerMargin = R.dimen.innerMargin;
    public static final int itemMarginBottom = R.dimen.itemMarginBottom;
    public static final int itemMarginRight = R.dimen.itemMarginRight;
    public static final int parent_margin_bottom = R.dimen.parent_margin_bottom;
    public static final int parent_margin_right = R.dimen.parent_margin_right;

}
