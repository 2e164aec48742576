/*
 * Runs the splash screen. Premium users go to Home after two seconds. Other users go through ad
 * consent, ad SDK start-up and a remote ad-config fetch, then an app open ad, then Home or the
 * subscription offer. Default ad settings load before consent, so adsData is filled before initAds
 * reads its keys, and the remote fetch may replace it later. initAds starts the splash timer,
 * whose tick tries the app open ad; the ad's finish callback then either moves on or reloads and
 * restarts the timer, for at most three tries.
 */
package com.zalrovik.quotesonmypic.belnotix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.FormError;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ironsource.mediationsdk.IronSource;
import com.zalrovik.quotesonmypic.belnotix.AdsConfig.AdsData;
import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;

import common.AnimIds;
import common.ConfigCallback;
import common.LayoutIds;
import common.ViewIds;

import ads.AdConfigManager;
import ads.ConsentManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashScreen extends Activity {

    /**
     * initAds checks this plain flag first, and the atomic flag below as well. getAndSet returns
     * the previous value, so only the first caller sees false and carries on.
     */
    private boolean adsInitStarted = false;

    // Ads SDK
    private final AtomicBoolean adsStarted = new AtomicBoolean(false);

    /**
     * Counts finished app-open attempts. On the third, the splash stops retrying and moves on.
     */
    private int adLoadAttempts = 0;

    private final int splashDelayMillis = 3000;

    /**
     * Assigned only on the non-premium path of onCreate.
     */
    public static ConsentManager consentInfo;

    public static boolean adsReady;

    /**
     * Reached both from the consent callback and directly when ads may already be requested. The
     * guards make its body run once.
     */
    private void initAds() {
        if (adsInitStarted) return;
        adsInitStarted = true;

        if (adsStarted.getAndSet(true)) return;

        MobileAds.initialize(this);
        loadAppOpenAd();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Network order pehla network load karo
                if (AdConfigManager.getInstance().adsData == null
                        || AdConfigManager.getInstance().adsData.fullScreenAdsOrder == null) {
                    AdConfigManager.getInstance().loadDefaultAdsConfig();
                }
                // Uses the first network in fullScreenAdsOrder. The check above reloads the
                // defaults when adsData or that list is missing.
                AdManager.getInstance().loadFullScreenAd(SplashScreen.this,
                        AdConfigManager.getInstance().adsData.fullScreenAdsOrder.get(0));
            }
        }, 100);

        startSplashTimer();

        // IronSource takes its app key from whichever adsData is current at this moment, defaults
        // or a remote config that has already arrived. It is initialised once for interstitials
        // and once for banners.
        IronSource.init(SplashScreen.this,
                AdConfigManager.getInstance().adsData.isAppKey,
                IronSource.AD_UNIT.INTERSTITIAL);

        IronSource.init(SplashScreen.this,
                AdConfigManager.getInstance().adsData.isAppKey,
                IronSource.AD_UNIT.BANNER);
    }

    private void showAppOpenAd() {
        // Show the app open ad.
        try {
            ((App) getApplication()).showAppOpenAd(this, new App.OnAdFinishedListener() {
                @Override
                public void onAdFinished(boolean adDisplayed) {
                    // The app open ad counts as enabled only when adsData exists and its
                    // admobAppOpen value is not N/A, ignoring case.
                    boolean appOpenEnabled = AdConfigManager.getInstance().adsData != null && !AdConfigManager.getInstance().adsData.admobAppOpen.equalsIgnoreCase("N/A");

                    adLoadAttempts++;
                    // Example with the ad enabled but never shown: attempts 1 and 2 reload and
                    // restart the 3000 ms timer, and attempt 3 moves on. The wait can reach about
                    // nine seconds plus ad load time.
                    if (adDisplayed || adLoadAttempts > 2 || !appOpenEnabled) {
                        openNextScreen();
                    } else {
                        loadAppOpenAd();
                        startSplashTimer();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while showing, such as the application object not being an App, goes
            // straight to the next screen.
            openNextScreen();
        }
    }

    private void onConsentError(FormError error) {
        initAds();
    }

    private void loadAppOpenAd() {
        ((App) getApplication()).loadAppOpenAd(this);
    }

    /**
     * Finishing keeps the splash out of the back stack whichever screen opens.
     */
    private void openNextScreen() {
        if (AdConfigManager.getInstance().shouldShowSubscription(this)) {
            SubscriptionActivity.startFromSplash(this, true);
        } else {
            startActivity(new Intent(SplashScreen.this, Home.class));
        }
        finish();
    }

    void startSplashTimer() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash that Back has closed opens nothing.
                if (isFinishing()) return;
                if (AdConfigManager.getInstance().isPremiumUser(SplashScreen.this)) {
                    openNextScreen();
                } else {
                    // If another ad is already in progress, the app open ad is skipped and the
                    // next screen opens.
                    if(!AdManager.isAdInProgress()) {
                        showAppOpenAd();
                    }else{
                        openNextScreen();
                    }
                }
            }
        }, splashDelayMillis);
    }

    /**
     * Remote Config key whose JSON value is parsed into AdsData.
     */
    final String configKey = "adsConfig";

    public void fetchRemoteConfig(final ConfigCallback callback) {

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // Fetch without a minimum interval
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build();
        // A zero minimum interval makes every launch fetch fresh values instead of reusing cached
        // ones.
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Fetch the remote config values
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // On success the parsed JSON replaces the defaults. A parse error, a null
                        // result or an unsuccessful task all reload the defaults instead.
                        if (task != null) {
                            if (task.isSuccessful()) {
                                String value = remoteConfig.getString(configKey);

                                Log.e("Data-->>", "" + value);

                                Gson gson = new GsonBuilder().create();
                                try {
                                    AdConfigManager.getInstance().adsData = gson.fromJson(value, new TypeToken<AdsData>() {
                                    }.getType());
                                } catch (Exception e) {
                                    AdConfigManager.getInstance().loadDefaultAdsConfig();
                                }
                                if (AdConfigManager.getInstance().adsData == null) {
                                    AdConfigManager.getInstance().loadDefaultAdsConfig();
                                }

                                // Also reads the value under App.defaultCategoryName into
                                // App.currentQuote.
                                App.currentQuote = remoteConfig.getString(App.defaultCategoryName);

                            } else {
                                AdConfigManager.getInstance().loadDefaultAdsConfig();
                            }
                        } else {
                            AdConfigManager.getInstance().loadDefaultAdsConfig();
                        }

                        // The callback gets an empty string whatever the outcome. On a failed task
                        // both this completion listener and the failure listener below run, so the
                        // defaults load and the callback fires twice.
                        if (callback != null) {
                            callback.onConfigFetched("");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        AdConfigManager.getInstance().loadDefaultAdsConfig();
                        if (callback != null) {
                            callback.onConfigFetched("");
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.splashLayout);

        // Check if user has premium access
        if (AdConfigManager.getInstance().isPremiumUser(this)) {
            // Skip ads and go directly to main screen for premium users
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same isFinishing guard as in startSplashTimer.
                    if (isFinishing()) return;
                    Intent intent = new Intent(SplashScreen.this, Home.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000); // Shorter delay for premium users
        } else {
            // Non-premium user flow - load default config and proceed with ads initialization
            AdConfigManager.getInstance().loadDefaultAdsConfig();

            // Whenever requestConsent calls back, initAds is tried whatever the error value is.
            // The check below covers consent that already allows ads.
            consentInfo = ConsentManager.getInstance(getApplicationContext());
            consentInfo.requestConsent(this, error -> onConsentError(error));

            if (consentInfo.canRequestAds()) {
                initAds();
            }

            // Both callback methods are empty, so this fetch only updates the shared ad settings
            // and App.currentQuote.
            fetchRemoteConfig(new ConfigCallback() {
                @Override
                public void onConfigFetched(String data) {

                }

                @Override
                public void onConfigUnavailable() {

                }
            });
        }

        Animation animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.appNameAnim);
        TextView appNameText = this.findViewById(ViewIds.appNameText);
        appNameText.startAnimation(animFadeOut);

        Animation animFadeOut1 = AnimationUtils.loadAnimation(getApplicationContext(), AnimIds.taglineAnim);
        TextView taglineText = this.findViewById(ViewIds.taglineText);
        taglineText.startAnimation(animFadeOut1);

        // Load theme from shared preferences
        SharedPreferences settingsPrefs = getSharedPreferences("AppSettingsPrefs", MODE_PRIVATE);
        // Night mode defaults to off when the preference was never written.
        boolean isNightMode = settingsPrefs.getBoolean("NightMode", false);
        // Apply the theme
        if (isNightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

    }

}
