/*
 * Gives animation resource ids static aliases, so callers need not reference R.
 */
package common;

import com.zalrovik.quotesonmypic.belnotix.R;

/** The app's animations, under the names the sources use. */
public final class AnimIds {
    public static final int appNameAnim = R.anim.app_name_anim;
    public static final int taglineAnim = R.anim.tagline_anim;

}
