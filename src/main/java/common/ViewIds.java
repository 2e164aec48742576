/*
 * Constant aliases for view ids, used with findViewById. Similar names such as backArrow,
 * backButton, btnBack and headerBackButton are separate ids; each one names whatever view carries
 * it in its own layout, so they cannot stand in for one another.
 */
package common;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's view ids, under the names the sources use. */
public final class ViewIds {
    /**
     * These are two distinct ids, and findViewById returns null for either one when the inflated
     * layout does not contain it.
     */
    public static final int adContainer = R.id.adContainer;
    public static final int adContainer2 = R.id.adContainer2;
    public static final int appNameText = R.id.appNameText;
    public static final int backArrow = R.id.backArrow;
    public static final int backButton = R.id.backButton;
    public static final int btnBack = R.id.btnBack;
    public static final int btnPremium = R.id.btnPremium;
    public static final int btnTheme = R.id.btnTheme;
    public static final int cardCategory = R.id.cardCategory;
    public static final int cardCreateQuotes = R.id.cardCreateQuotes;
    public static final int cardFavourite = R.id.cardFavourite;
    public static final int cardFestival = R.id.cardFestival;
    public static final int cardMakeQuotes = R.id.cardMakeQuotes;
    public static final int cardOnline = R.id.cardOnline;
    public static final int cardPremium = R.id.cardPremium;
    public static final int cardSaved = R.id.cardSaved;
    public static final int cardSettings = R.id.cardSettings;
    public static final int closeButton = R.id.closeButton;
    public static final int createButton = R.id.createButton;
    public static final int exitButton = R.id.exitButton;
    public static final int headerBackButton = R.id.headerBackButton;
    public static final int headerImage = R.id.headerImage;
    public static final int headerLayout = R.id.headerLayout;
    /**
     * These are only ids; what each share button does is decided by the screen that looks it up.
     */
    public static final int instagramButton = R.id.instagramButton;
    public static final int loadingView = R.id.loadingView;
    public static final int messengerButton = R.id.messengerButton;
    public static final int nativeAdContainer = R.id.nativeAdContainer;
    public static final int premiumButton = R.id.premiumButton;
    public static final int quoteImage = R.id.quoteImage;
    public static final int quotesList = R.id.quotesList;
    public static final int recyclerView = R.id.recyclerView;
    public static final int savedQuotesButton = R.id.savedQuotesButton;
    public static final int shareButton = R.id.shareButton;
    /**
     * Each alias keeps the spelling of the R field it copies, which is why underscore and
     * camel-case names sit side by side.
     */
    public static final int shimmer_container_native = R.id.shimmer_container_native;
    public static final int taglineText = R.id.taglineText;
    public static final int titleText = R.id.titleText;
    public static final int twitterButton = R.id.twitterButton;
    public static final int upgradeButton = R.id.upgradeButton;
    public static final int whatsappButton = R.id.whatsappButton;

}
