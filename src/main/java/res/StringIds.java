/*
 * String resource id aliases for app text, ad unit names and share messages. Every value is an id,
 * so it needs a Context's getString to become text.
 */
package res;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's strings, under the names the sources use. */
public final class StringIds {
    public static final int addedToFavorites = R.string.addedToFavorites;
    public static final int admob_app_open = R.string.admob_app_open;
    public static final int appName = R.string.appName;
    public static final int default_quote_text = R.string.default_quote_text;
    /**
     * isRtl is a string resource, so it arrives as text rather than a boolean, and a caller has to
     * compare or parse it.
     */
    public static final int isRtl = R.string.isRtl;
    /**
     * The policy address is held as a string resource, so it is read like any other text.
     */
    public static final int privacy_policy_url = R.string.privacy_policy_url;
    public static final int removedFromFavorites = R.string.removedFromFavorites;
    public static final int shareAppText = R.string.shareAppText;
    public static final int shareMessage = R.string.shareMessage;
    public static final int share_app_message = R.string.share_app_message;

}
