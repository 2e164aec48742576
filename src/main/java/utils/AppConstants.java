/*
 * Holds the preferences file name that config.AppConstants.init opens.
 */
package utils;

public class AppConstants {
    /** The preferences file that holds the premium flag and its expiry. */
    public static String PREF_NAME = "AppPrefs";
}
