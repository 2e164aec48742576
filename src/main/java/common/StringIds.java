/*
 * Constant aliases for string resource ids; these are ids, not text, so the text comes from
 * resolving them through a Context, such as with getString.
 */
package common;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's strings, under the names the sources use. */
public final class StringIds {
    public static final int appFolderName = R.string.appFolderName;
    public static final int cancel = R.string.cancel;
    public static final int message_denied = R.string.message_denied;
    public static final int open_settings = R.string.open_settings;

}
