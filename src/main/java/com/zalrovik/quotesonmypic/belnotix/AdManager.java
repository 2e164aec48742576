/*
 * Loads and shows ads using the unit ids in AdConfigManager's AdsData, which config() fills from
 * the bundled JSON the first time it is needed. A full-screen ad is loaded ahead of time into
 * fullScreenAd, taken out when shown and loaded again after it closes, so at most one is held.
 * showAdThen counts calls in clicks and uses lastShownAt to decide when an ad is due; the other
 * show methods all lead to it. Banners and native slots build an AdView and load it straight away.
 * Every entry point first checks the premium flag.
 */
package com.zalrovik.quotesonmypic.belnotix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.zalrovik.quotesonmypic.belnotix.AdsConfig.AdsData;

import ads.AdConfigManager;
import common.ViewIds;

/**
 * Full-screen, banner and native ads for every screen, as the ads config sets them. Every show
 * method calls its callback exactly once: after the ad is dismissed, or at once when no ad is
 * ready, when it is not yet time for one, or for a premium user, who sees no ads at all.
 */
public class AdManager {
    private static AdManager instance;
    /**
     * Static and set only in showAdThen: true from just before show until the ad is dismissed or
     * fails to show.
     */
    private static boolean adInProgress;
    /**
     * The preloaded ad, or null when none is held; it is cleared as soon as it is taken for
     * showing, so no ad is shown twice.
     */
    private InterstitialAd fullScreenAd;
    /**
     * Counts non-premium showAdThen calls for the life of the instance and is never reset.
     */
    private int clicks;
    /**
     * Time in ms when the last full-screen ad closed; it is 0 until then, so the timer check
     * passes for the first ad.
     */
    private long lastShownAt;

    public interface AdCallback {
        void onAdClosed();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** True while a full-screen ad is on screen. */
    public static boolean isAdInProgress() {
        return adInProgress;
    }

    /**
     * Loads the bundled configuration only while adsData is null, then returns it; if the parse
     * failed, the value returned is still null.
     */
    private static AdsData config() {
        if (AdConfigManager.getInstance().adsData == null) {
            AdConfigManager.getInstance().loadDefaultAdsConfig();
        }
        return AdConfigManager.getInstance().adsData;
    }

    /** The unit id of one of the config's networks: "admob", "netlink", "applovin" or "is". */
    private static String unitId(String network, String admob, String netLink, String appLovin, String ironSource) {
        // A null network is treated like an unknown one and falls through to the admob id:
        // "netlink" picks netLink, while "xyz" or null picks admob.
        switch (network == null ? "" : network) {
            case "netlink":
                return netLink;
            case "applovin":
                return appLovin;
            case "is":
                return ironSource;
            default:
                return admob;
        }
    }

    public void loadFullScreenAd(Activity activity, String network) {
        // Does nothing while an ad is already held, so repeated calls never replace a loaded ad.
        if (AdConfigManager.getInstance().isPremiumUser(activity) || fullScreenAd != null) return;
        AdsData c = config();
        InterstitialAd.load(activity, unitId(network, c.admobInit, c.netLinkInit, c.applovinInit, c.isInit),
                new AdRequest.Builder().build(), new InterstitialAd.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The ad becomes available to the next showAdThen call, not to the call
                        // that started the load.
                        fullScreenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        fullScreenAd = null;
                    }
                });
    }

    /**
     * Every adsPerClick-th call shows the loaded ad; with isOnTimer, only once adsTime ms have
     * passed since the last one.
     */
    public void showAdThen(Activity activity, AdCallback callback) {
        if (AdConfigManager.getInstance().isPremiumUser(activity)) {
            callback.onAdClosed();
            return;
        }
        AdsData c = config();
        // Only the first entry of fullScreenAdsOrder is used; an empty list makes get(0) throw.
        String network = c.fullScreenAdsOrder.get(0);
        clicks++;
        // With adsPerClick 3, the 3rd, 6th and 9th calls are due; with isOnTimer and adsTime
        // 32000, a due call 20 s after the last close still shows nothing. Math.max keeps a zero
        // or negative adsPerClick from causing a division by zero, and in that case every call is
        // due.
        boolean due = clicks % Math.max(1, c.adsPerClick) == 0
                && (!c.isOnTimer || System.currentTimeMillis() - lastShownAt >= c.adsTime);
        // When nothing is shown, the callback runs first and a load starts for next time; the
        // click has already been counted.
        if (!due || fullScreenAd == null) {
            callback.onAdClosed();
            loadFullScreenAd(activity, network);
            return;
        }
        InterstitialAd ad = fullScreenAd;
        // Cleared before show, so the load started from closed() can store the next ad.
        fullScreenAd = null;
        adInProgress = true;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                closed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                closed();
            }

            // Both dismissal and a failed show end here, so the callback runs exactly once for
            // each ad shown and the timer restarts from the close time.
            private void closed() {
                adInProgress = false;
                lastShownAt = System.currentTimeMillis();
                callback.onAdClosed();
                loadFullScreenAd(activity, network);
            }
        });
        ad.show(activity);
    }

    public void showAdThenRun(Activity activity, AdCallback callback) {
        showAdThen(activity, callback);
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        showAdThen(activity, callback);
    }

    public void showBackInterstitial(Activity activity, AdCallback callback) {
        showAdThen(activity, callback);
    }

    public void showAd(Activity activity, AdCallback callback) {
        showAdThen(activity, callback);
    }

    /** A banner in the screen's ad container. */
    public void loadBanner(Activity activity) {
        if (AdConfigManager.getInstance().isPremiumUser(activity)) return;
        AdsData c = config();
        AdView banner = new AdView(activity);
        // Uses the first entry of bannerAdsOrder; the screen must contain a ViewGroup with the id
        // ViewIds.adContainer, and each call adds another AdView to it.
        banner.setAdUnitId(unitId(c.bannerAdsOrder.get(0), c.admobBanner, c.netLinkBanner, c.applovinBanner, c.isBanner));
        ((ViewGroup) activity.findViewById(ViewIds.adContainer)).addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }

    /** A native ad of the given network into the container, in place of the shimmer. */
    public void showNativeAd(Activity activity, LinearLayout container, ShimmerFrameLayout shimmer, String network) {
        // The shimmer is stopped and hidden in every case, premium or not, so the placeholder
        // never stays on screen.
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
        if (AdConfigManager.getInstance().isPremiumUser(activity)) {
            container.setVisibility(View.GONE);
            return;
        }
        AdsData c = config();
        AdView nativeAd = new AdView(activity);
        nativeAd.setAdUnitId(unitId(network, c.admobNative, c.netLinkNative, c.applovinNative, c.admobNative));
        // Clearing first lets the same container be filled again without stacking ads.
        container.removeAllViews();
        container.addView(nativeAd);
        container.setVisibility(View.VISIBLE);
        nativeAd.loadAd(new AdRequest.Builder().build());
    }

    public void loadNativeAd(Activity activity, LinearLayout container, ShimmerFrameLayout shimmer, String network) {
        showNativeAd(activity, container, shimmer, network);
    }
}
