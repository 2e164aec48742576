/*
 * Keeps one shared holder of the ads configuration and fills it from a bundled JSON string through
 * Gson. It also fetches a remote value into App.currentQuote and reads and writes string and
 * premium flags in the PREF_NAME preferences file. getOfflineConfig is the only method here that
 * sets adsData, and loadDefaultAdsConfig, loadConfig and initConfig all lead to it, so one of them
 * must run before adsData is read. loadFirebaseConfig and fetchConfig share one asynchronous
 * fetch, whose value is stored in App.currentQuote before any callback runs. The preference
 * helpers open the file on every call and keep only the last SharedPreferences handle, in
 * mPreference.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalrovik.quotesonmypic.belnotix.App;
import com.zalrovik.quotesonmypic.belnotix.AdsConfig.AdsData;

import common.ConfigCallback;
import common.RemoteConfigCallback;

import utils.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Holds the ad configuration and a few preference helpers. One shared instance is reached through
 * getInstance.
 */
public class AdConfigManager {


    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static AdConfigManager instance = null;
    /**
     * Set by getOfflineConfig. It stays null until that runs or another caller assigns it.
     */
    public AdsData adsData;
    /**
     * The handle from the most recent helper call; getPref and isPremium reassign it before
     * reading, so a read never depends on an earlier call having set it.
     */
    public SharedPreferences mPreference;

    /**
     * Returns the shared instance, creating it on first use.
     *
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {

            instance = new AdConfigManager();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AdConfigManager() {
    }

    /**
     * The argument is used as milliseconds since the epoch: it is compared with
     * System.currentTimeMillis and passed to setTimeInMillis. The windows are 86,400,000 ms for
     * "Today" and 172,800,000 ms for "Tomorrow"; both products fit in an int.
     */
    public String getExpireTime(long epochSeconds) {
        // Any positive time before now also gives "Today", because the difference is negative.
        // Zero or negative input skips both labels and is formatted as a date.
        if (epochSeconds > 0 && epochSeconds - System.currentTimeMillis() <= 24 * 60 * 60 * 1000) {
            // For example, a value 10 hours ahead of now gives a difference of 36,000,000 ms,
            // which is inside the 86,400,000 ms window.
            return "Today";
        }
        // Reached only when the difference is over one day: 30 hours ahead (108,000,000 ms) gives
        // "Tomorrow", and anything past 48 hours falls through to the date.
        if (epochSeconds > 0 && epochSeconds - System.currentTimeMillis() <= 2 * 24 * 60 * 60 * 1000) {
            return "Tomorrow";
        }
        // Uses the device's default locale and time zone, so the month name and the day shown
        // depend on the device.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        // The calendar only turns the millisecond value into a Date for the formatter, so 0 is
        // shown as the epoch day as seen in the device time zone.
        Calendar calendar = Calendar.getInstance();

        // The value goes in unchanged as milliseconds, the same unit the two checks above compare
        // against.
        calendar.setTimeInMillis(epochSeconds);
        return sdf.format(calendar.getTime());
    }

    /**
     * Fetches and activates the remote values, then reads the string under the key
     * App.defaultCategoryName; a null callback is allowed and is skipped on both success and
     * failure.
     */
    public void loadFirebaseConfig(final RemoteConfigCallback remoteConfigInterface) {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of zero lets every call go to the server instead of reusing an
        // earlier fetch.
        mFirebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L)
                .build());
        // fetchAndActivate both downloads and activates, so the getString call in the listener
        // reads the activated values.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // On failure App.currentQuote keeps whatever value it had before.
                        if (task.isSuccessful()) {
                            final String remoteConfigResult = mFirebaseRemoteConfig
                                    .getString(App.defaultCategoryName);
                            // Stored globally before the callback runs, so the callback and later
                            // readers see the same value.
                            App.currentQuote = remoteConfigResult;
                            if (remoteConfigInterface != null) {
                                remoteConfigInterface.onSuccess(remoteConfigResult);
                            }
                        } else if (remoteConfigInterface != null) {
                            remoteConfigInterface.onFailure();
                        }

                    }
                });
    }

    /**
     * The same fetch as loadFirebaseConfig: the remote festival value goes into App.currentQuote,
     * then the callback hears onConfigLoaded with it, or onConfigFailed.
     */
    public void fetchConfig(final ConfigCallback callback) {
        // Turns the two-method RemoteConfigCallback into calls on the caller's ConfigCallback;
        // callback must not be null, because both branches call it directly.
        loadFirebaseConfig(new RemoteConfigCallback() {
            @Override
            public void onSuccess(String data) {
                callback.onConfigLoaded(data);
            }

            @Override
            public void onFailure() {
                callback.onConfigFailed();
            }
        });
    }

    /**
     * Each call parses the bundled release JSON again and replaces adsData with a new object.
     */
    public void loadDefaultAdsConfig() {
        getOfflineConfig();
    }

    /**
     * Does the same work as loadDefaultAdsConfig and initConfig.
     */
    public void loadConfig() {
        getOfflineConfig();
    }

    public void initConfig() {
        getOfflineConfig();
    }


    /**
     * Stores a string under key; getPref with the same key returns it, or the given default when
     * nothing was stored.
     */
    public void setPref(Context context, String key, String value) {
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        // Writes go to the PREF_NAME file, not the default preferences. apply() writes to disk in
        // the background, but a read right after already sees the new value.
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getPref(Context context, String key, String defaultValue) {
        // Reads the same PREF_NAME file that setPref writes.
        mPreference = context.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE);
        // If the key holds a value of another type, such as the booleans isPremium or
        // isPurchaseChecked, getString throws ClassCastException.
        return mPreference.getString(key, defaultValue);
    }

    /**
     * Stores the flag that isPremium, isPremiumUser, isAdFree and shouldShowSubscription all read,
     * so AdManager's premium checks see the new value on their next call.
     */
    public void setPremium(Context context, boolean value) {
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isPremium", value);
        editor.apply();
    }

    public boolean isPremium(Context context) {
        mPreference = context.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE);
        // Returns false until setPremium has stored a value.
        boolean b = mPreference.getBoolean("isPremium", false);
        return b;
    }

    // Every premium question reads the one "isPremium" flag that setPremium writes.
    public boolean isPremiumUser(Context context) {
        return isPremium(context);
    }

    public boolean isAdFree(Context context) {
        return isPremium(context);
    }

    /**
     * Screens open through the ad gate: AdManager shows a user who is not premium an ad first and
     * lets a premium user through at once.
     */
    public boolean isAdEnabled(Context context) {
        // The context is not read: the answer is true for every user, premium or not.
        return true;
    }

    /** The premium screen opens after the splash for a user who is not premium. */
    public boolean shouldShowSubscription(Context context) {
        return !isPremium(context);
    }

    /**
     * Stores the isPurchaseChecked boolean in the same PREF_NAME file as isPremium.
     */
    public void setPurchaseChecked(Context context, boolean value) {
        context.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("isPurchaseChecked", value).apply();
    }

    /**
     * Shows a short toast and checks no flag itself, so the caller decides when the user counts as
     * premium.
     */
    public void showPremiumPrompt(Activity activity) {
        Toast.makeText(activity, "You are a premium member: no ads", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fallback ad configuration parsed by getOfflineConfig. Key names must match what AdsData
     * reads.
     */
    public static final String KEY_OFFLINE_JSON_RELEASE = "{\n" +
            "  \"adsTime\": 32000,\n" +
            "  \"adsPerClick\": 3,\n" +
            "  \"isOnTimer\": true,\n" +
            "  \"isAppOpenAdmob\": false,\n" +
            "  \"bannerAdsOrder\": [\n" +
            "    \"admob\",\n" +
            "    \"netlink\",\n" +
            "    \"applovin\",\n" +
            "    \"is\"\n" +
            "  ],\n" +
            "  \"nativeAdsOrder\": [\n" +
            "    \"admob\",\n" +
            "    \"netlink\",\n" +
            "    \"applovin\"\n" +
            "  ],\n" +
            "  \"fullScreenAdsOrder\": [\n" +
            "    \"admob\",\n" +
            "    \"netlink\",\n" +
            "    \"applovin\",\n" +
            "    \"is\"\n" +
            "  ],\n" +
            "  \"netLinkBanner\": \"YOUR_AD_MANAGER_BANNER_ID\",\n" +
            "  \"netLinkAppOpen\": \"YOUR_AD_MANAGER_APP_OPEN_ID\",\n" +
            "  \"netLinkInit\": \"YOUR_AD_MANAGER_INTERSTITIAL_ID\",\n" +
            "  \"netLinkNative\": \"YOUR_AD_MANAGER_NATIVE_ID\",\n" +
            "  \"admobBanner\": \"YOUR_ADMOB_BANNER_ID\",\n" +
            "  \"admobBannerColl\" : \"YOUR_ADMOB_COLLAPSIBLE_BANNER_ID\",\n" +
            "  \"admobAppOpen\": \"YOUR_AD_MANAGER_APP_OPEN_ID\",\n" +
            "  \"admobInit\": \"YOUR_ADMOB_INTERSTITIAL_ID\",\n" +
            "  \"admobNative\": \"YOUR_ADMOB_NATIVE_ID\",\n" +
            "  \"applovinBanner\": \"YOUR_APPLOVIN_BANNER_ID\",\n" +
            "  \"applovinNative\": \"YOUR_APPLOVIN_NATIVE_ID\",\n" +
            "  \"applovinInit\": \"YOUR_APPLOVIN_INTERSTITIAL_ID\",\n" +
            "  \"fbBanner\": \"YOUR_FB_BANNER_ID\",\n" +
            "  \"fbNative\": \"YOUR_FB_NATIVE_ID\",\n" +
            "  \"fbInit\": \"YOUR_FB_INTERSTITIAL_ID\",\n" +
            "  \"isAppKey\": \"YOUR_IRONSOURCE_APP_KEY\",\n" +
            "  \"isBanner\": \"YOUR_IRONSOURCE_BANNER_ID\",\n" +
            "  \"isInit\": \"YOUR_IRONSOURCE_INTERSTITIAL_ID\",\n" +
            "  \"inApp1Month\" : \"1.49$\",\n" +
            "  \"inApp3Month\" : \"9.99$\",\n" +
            "  \"inApp12Month\" : \"6.49$\"\n" +
            "}";

    /**
     * Holds the same keys as the release JSON with different values. getOfflineConfig parses only
     * the release string.
     */
    public static final String KEY_OFFLINE_JSON_DEBUG = "{\n" +
            "  \"adsTime\": 32000, \n" +
            "    \"adsPerClick\": 3,\n" +
            "    \"isOnTimer\": true,\n" +
            "    \"isAppOpenAdmob\": false,\n" +
            "  \"bannerAdsOrder\": [\"admob\",\"netlink\", \"applovin\", \"is\"],\n" +
            "  \"nativeAdsOrder\": [\"admob\",\"netlink\",  \"applovin\"],\n" +
            "  \"fullScreenAdsOrder\": [\"admob\",\"netlink\", \"applovin\", \"is\"],\n" +
            "\n" +
            "  \"netLinkBanner\": \"YOUR_AD_MANAGER_BANNER_ID\",\n" +
            "  \"netLinkAppOpen\": \"YOUR_AD_MANAGER_APP_OPEN_ID\",\n" +
            "  \"netLinkInit\": \"YOUR_AD_MANAGER_INTERSTITIAL_ID\",\n" +
            "  \"netLinkNative\": \"YOUR_AD_MANAGER_NATIVE_ID\",\n" +
            "  \n" +
            "  \"admobBanner\" : \"ca-app-pub-3940256099942544/6300978111\",\n" +
            "  \"admobBannerColl\" : \"ca-app-pub-3940256099942544/2014213617\",\n" +
            "  \"admobAppOpen\" : \"YOUR_AD_MANAGER_APP_OPEN_ID\",\n" +
            "  \"admobInit\": \"ca-app-pub-3940256099942544/1033173712\",\n" +
            "  \"admobNative\": \"ca-app-pub-3940256099942544/2247696110\",\n" +
            "  \n" +
            "  \"applovinBanner\" : \"YOUR_APPLOVIN_BANNER_ID\",\n" +
            "   \"applovinNative\" : \"YOUR_APPLOVIN_NATIVE_ID\",\n" +
            "   \"applovinInit\": \"YOUR_APPLOVIN_INTERSTITIAL_ID\",\n" +
            "\n" +
            "  \"fbBanner\" : \"IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID\",\n" +
            "  \"fbNative\": \"IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID\",\n" +
            "  \"fbInit\": \"IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID\",\n" +
            "\n" +
            "  \"isAppKey\": \"YOUR_IRONSOURCE_APP_KEY\",\n" +
            "  \"isBanner\": \"YOUR_IRONSOURCE_BANNER_ID\",\n" +
            "  \"isInit\" : \"YOUR_IRONSOURCE_INTERSTITIAL_ID\",\n" +
            "  \n" +
            "  \"inApp1Month\" : \"1.49$\",\n" +
            "  \"inApp3Month\" : \"9.99$\",\n" +
            "  \"inApp12Month\" : \"6.49$\"\n" +
            "  \n" +
            "}";

    /**
     * Builds a new decoder and a new AdsData from KEY_OFFLINE_JSON_RELEASE on every call and
     * stores the result on the shared instance; JSON keys that AdsData has no field for are
     * skipped by Gson.
     */
    public void getOfflineConfig() {
        // initializing the builder.
        Gson jsonDecoder = new GsonBuilder().create();
        try {
            // The TypeToken carries the full AdsData type to the decoder.
            // Assigned through getInstance(), which returns this same object once it exists.
            getInstance().adsData = jsonDecoder.fromJson(KEY_OFFLINE_JSON_RELEASE, new TypeToken<AdsData>() {
            }.getType());
        } catch (Exception e) {
            // On any parse error the error is only logged, and adsData keeps its previous value,
            // possibly null.
            Log.e("error-->>", e.toString());
        }
    }
}
