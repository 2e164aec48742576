/*
 * Holds one lazily created instance whose preferences field stays null until init runs. init must
 * therefore be called with a context before anyone reads preferences. Calling init again just
 * reopens the same named private file.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

/** Opens the app's preferences file once a screen hands it a context. */
public class AppConstants {
    private static AppConstants instance;
    public SharedPreferences preferences;

    public static AppConstants getInstance() {
        if (instance == null) {
            instance = new AppConstants();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(utils.AppConstants.PREF_NAME, Context.MODE_PRIVATE);
    }
}
