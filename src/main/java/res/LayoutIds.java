/*
 * Layout resource id aliases for activities, dialogs, list items and editor panels. An alias name
 * can differ from its layout file, so look up the XML by the R name on the right, not by the
 * constant.
 */
package res;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's layouts, under the names the sources use. */
public final class LayoutIds {
    /**
     * This alias is camel case, while the layout file is activity_online_list.
     */
    public static final int activityOnlineList = R.layout.activity_online_list;
    public static final int activity_app_setting = R.layout.activity_app_setting;
    public static final int activity_category_list = R.layout.activity_category_list;
    /**
     * colorItem maps to color_swatch_item, so the XML is found under that name.
     */
    public static final int colorItem = R.layout.color_swatch_item;
    public static final int dialog_about = R.layout.dialog_about;
    public static final int dynamicCategoryItem = R.layout.dynamic_category_item;
    public static final int editControls = R.layout.edit_controls;
    public static final int emojiItem = R.layout.emoji_item;
    public static final int emojiPanel = R.layout.emoji_panel;
    public static final int errorDialog = R.layout.error_dialog;
    public static final int favoriteQuoteItem = R.layout.favorite_quote_item;
    /**
     * fontItem maps to font_name_item.
     */
    public static final int fontItem = R.layout.font_name_item;
    public static final int gradientColorItem = R.layout.gradient_color_item;
    public static final int gradientPanel = R.layout.gradient_panel;
    public static final int iconTextItem = R.layout.icon_text_item;
    public static final int keyboardPopup = R.layout.keyboard_popup;
    /**
     * loadingDialog is a layout, not a dialog; a caller inflates it into a dialog itself.
     */
    public static final int loadingDialog = R.layout.loading_dialog;
    public static final int onlineCategoryItem = R.layout.online_category_item;
    public static final int onlineQuoteItem = R.layout.online_quote_item;
    public static final int quoteCategoryItem = R.layout.quote_category_item;
    public static final int savedDesignItem = R.layout.saved_design_item;
    public static final int spinnerItem = R.layout.spinner_item;

}
