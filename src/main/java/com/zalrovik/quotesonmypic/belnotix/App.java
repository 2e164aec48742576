/*
 * Sets up ads for the whole process unless the user is ad-free. On Android P and later it gives
 * each secondary process its own WebView data directory, then registers for activity callbacks and
 * process lifecycle events, creates the app-open ad manager and starts the AppLovin SDK with the
 * MAX mediation provider. The activity callbacks keep currentActivity pointing at the last started
 * or resumed screen, and each time the process comes to the foreground onStart shows an app-open
 * ad over it unless it is SplashScreen. AppOpenAdManager holds at most one loaded ad, uses
 * isLoading and isShowing to block parallel loads and shows, and reloads after each ad is
 * dismissed or fails to show.
 */
package com.zalrovik.quotesonmypic.belnotix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.AdConfigManager;
import res.StringIds;

public class App extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Created only in onCreate after the ad-free check, so it stays null for ad-free users; the
     * three wrapper methods below depend on onCreate having passed that check.
     */
    private AppOpenAdManager appOpenAdManager;

    public static String currentQuote = "";
    public static String defaultCategoryName = "festival";
    public static String onlineCategoryName = "onlineCategory";
    /**
     * Readable from other screens. Set true when an app-open ad finishes loading, and set false
     * when a load fails, when the ad appears, and after it is dismissed or fails to show.
     */
    public static boolean isAppOpenReady = false;
    /**
     * Chooses the ad unit id that loadAd requests: true uses the AdMob app-open id, false uses
     * netLinkAppOpen. Each load failure flips it and each success sets it back to true, so failed
     * loads alternate between the ids. For example, if AdMob fails, netLink is tried next, and if
     * that also fails, AdMob is tried again.
     */
    public boolean useAdmobAppOpen = true;

    /**
     * Interface definition for a callback to be invoked when an app open ad is complete.
     */
    public interface OnAdFinishedListener {
        /**
         * Receives false when no ad was loaded, and true once a shown ad has been dismissed or has
         * failed to show.
         */
        void onAdFinished(boolean success);
    }

    public void loadAppOpenAd(Activity activity) {
        appOpenAdManager.loadAd(activity);
    }

    /**
     * Shows the loaded ad, or reports false and starts a new load when none is ready.
     */
    public void showAppOpenAd(Activity activity, OnAdFinishedListener listener) {
        appOpenAdManager.showAd(activity, listener);
    }

    /**
     * Works like showAppOpenAd, but reports false without starting a load when no ad is ready.
     */
    public void showAppOpenAdNow(Activity activity, OnAdFinishedListener listener) {
        appOpenAdManager.showAdNow(activity, listener);
    }

    /**
     * Holds the last activity seen starting or resuming. It is cleared whenever any activity is
     * destroyed, and onStart then shows nothing until another activity starts.
     */
    private Activity currentActivity;

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Ad-free users skip all ad setup, including the lifecycle registrations, so onStart never
        // fires for them.
        if (AdConfigManager.getInstance().isAdFree(this)) {
            return;
        }

        try {
            // From Android P on, a WebView data directory cannot be shared between processes, so
            // any process whose name differs from the package name gets a suffix. Exceptions here
            // are ignored so startup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = getProcessName();
                String packageName = getPackageName();
                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
        }

        // The activity callbacks feed currentActivity, and the process lifecycle observer drives
        // onStart.
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();

        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });
    }

    /**
     * Reads and writes the outer isAppOpenReady and useAdmobAppOpen flags alongside its own ad and
     * loading and showing state.
     */
    private class AppOpenAdManager {
        private AppOpenAd appOpenAd = null;
        private boolean isLoading = false;
        private boolean isShowing = false;

        private boolean isAdAvailable() {
            return appOpenAd != null;
        }

        /**
         * Resolves the ad unit id, then sends a request only if no load is running and no ad is
         * held. Without config data, the id comes from the string resource and a config load is
         * started for later calls. If reading throws, the config is loaded and read once more; a
         * second failure ends the call without a request.
         */
        private void loadAd(Context context) {

            String appOpenId = "";

            try {
                if (AdConfigManager.getInstance().adsData == null) {
                    appOpenId = context.getResources().getString(StringIds.admob_app_open);
                    AdConfigManager.getInstance().loadConfig();
                } else {
                    appOpenId = AdConfigManager.getInstance().adsData.admobAppOpen;
                }
            } catch (Exception e) {
                try {
                    AdConfigManager.getInstance().loadConfig();
                    appOpenId = AdConfigManager.getInstance().adsData.admobAppOpen;
                } catch (Exception e2) {
                    return;
                }
            }

            try {
                // After a failed load the other ad unit id is tried next
                if (!useAdmobAppOpen) {
                    appOpenId = AdConfigManager.getInstance().adsData.netLinkAppOpen;
                }

                // isLoading stays true until one of the callbacks below clears it, so repeated
                // calls in between send no extra request.
                if (context != null && !isLoading && !isAdAvailable()) {
                    isLoading = true;

                    try {
                        AppOpenAd.load(
                                context,
                                appOpenId,
                                new AdRequest.Builder().build(),
                                new AppOpenAd.AppOpenAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(AppOpenAd ad) {
                                        appOpenAd = ad;
                                        isLoading = false;
                                        isAppOpenReady = true;
                                        Log.e("appOpen-->>", "onAdLoaded");
                                        useAdmobAppOpen = true;
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        isLoading = false;
                                        isAppOpenReady = false;
                                        try {
                                            useAdmobAppOpen = !useAdmobAppOpen;
                                        } catch (Exception e) {
                                        }
                                        Log.e("appOpen-->>", "onAdFailedToLoad");
                                    }
                                });
                    } catch (Exception e) {
                    }
                    Log.e("appOpen-->>", "request-->>" + appOpenId + useAdmobAppOpen);
                }
            } catch (Exception e) {
            }

        }

        /**
         * Returns without calling the listener while an ad is already on screen. When no ad is
         * held, the listener gets false at once and a load starts, so a later call can show one.
         */
        private void showAd(Activity activity, OnAdFinishedListener listener) {
            if (isShowing) return;
            if (!isAdAvailable()) {
                listener.onAdFinished(false);
                loadAd(activity);
                return;
            }

            // The dismissal and show-failure paths both clear the held ad and flags, call the
            // listener with true and start loading the next ad.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            isShowing = false;
                            isAppOpenReady = false;
                            listener.onAdFinished(true); // signal completion
                            loadAd(activity);            // preload the next ad
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(
                                AdError adError) {
                            appOpenAd = null;
                            isShowing = false;
                            isAppOpenReady = false;
                            listener.onAdFinished(true);
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isAppOpenReady = false;
                        }
                    });

            // isShowing is set before show, so a second call made while the ad opens returns
            // early. SplashScreen.adsReady is raised before the ad is displayed.
            isShowing = true;
            Log.e("appOpen-->>", "show");
            SplashScreen.adsReady = true;
            appOpenAd.show(activity);
        }

        /**
         * Differs from showAd only in not starting a load when no ad is held.
         */
        public void showAdNow(Activity activity, OnAdFinishedListener listener) {
            if (isShowing) return;
            if (!isAdAvailable()) {
                listener.onAdFinished(false);
                return;
            }

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            isShowing = false;
                            isAppOpenReady = false;
                            listener.onAdFinished(true); // signal completion
                            loadAd(activity);            // preload the next ad
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(
                                AdError adError) {
                            appOpenAd = null;
                            isShowing = false;
                            isAppOpenReady = false;
                            listener.onAdFinished(true);
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isAppOpenReady = false;
                        }
                    });

            isShowing = true;
            SplashScreen.adsReady = true;
            appOpenAd.show(activity);
        }
    }

    /**
     * Called each time the process moves to the foreground, including the first launch. The
     * listener here ignores the result.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (currentActivity != null && !(currentActivity instanceof SplashScreen)) {
            showAppOpenAd(currentActivity, new OnAdFinishedListener() {
                @Override
                public void onAdFinished(boolean success) {
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

}
