/*
 * Robolectric tests for how AdManager gates screens behind interstitials. Each test starts from
 * TestState.reset and the default ads config. It then edits the shared config object in place
 * before loading an ad, and counts how often isAdInProgress turns true. Idling the main looper
 * after each call lets the ad finish and the callback run, so the order of load, idle, call, check
 * and idle matters.
 */
package com.zalrovik.quotesonmypic.belnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zalrovik.quotesonmypic.belnotix.AdsConfig.AdsData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import ads.AdConfigManager;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * This is the same AdsData object AdConfigManager holds, so edits made here change what
     * AdManager reads.
     */
    private AdsData config;

    @Before
    public void setUp() throws Exception {
        // TestState.reset runs before the defaults are loaded, so every test begins from the same
        // config.
        TestState.reset();
        AdConfigManager.getInstance().loadDefaultAdsConfig();
        config = AdConfigManager.getInstance().adsData;
    }

    /**
     * Clicks the theme row and returns the next started activity, or null if none has started yet.
     */
    private Intent clickThemeRow(Activity settings) {
        settings.findViewById(ViewIds.theme_layout).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void anAdGatedScreenOpensOnlyAfterTheAdAndAtOnceForAPremiumUser() {
        config.adsPerClick = 1;
        Activity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        AdManager.getInstance().loadFullScreenAd(settings, "admob");
        shadowOf(Looper.getMainLooper()).idle();

        // While the ad is showing, the click starts nothing; the screen opens only after idling
        // lets the ad finish.
        assertNull(clickThemeRow(settings));
        assertTrue(AdManager.isAdInProgress());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdManager.isAdInProgress());
        assertEquals(LightDarkThemesActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Once premium is set, the same click opens the screen at once and no ad starts.
        AdConfigManager.getInstance().setPremium(settings, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LightDarkThemesActivity.class.getName(), clickThemeRow(settings).getComponent().getClassName());
        assertFalse(AdManager.isAdInProgress());
    }

    @Test
    public void anAdShowsEveryAdsPerClickCallsAndNotAgainBeforeAdsTime() {
        // With an ad every 3 calls and a 60000 ms timer, six calls show exactly one ad, because
        // the timer blocks the next one; the callback runs on every call, with or without an ad.
        config.adsPerClick = 3;
        config.isOnTimer = true;
        config.adsTime = 60000;
        Activity activity = Robolectric.buildActivity(LightDarkThemesActivity.class).setup().get();
        AdManager.getInstance().loadFullScreenAd(activity, "netlink");
        shadowOf(Looper.getMainLooper()).idle();
        AtomicInteger callbacks = new AtomicInteger();
        int shown = 0;
        for (int call = 1; call <= 6; call++) {
            AdManager.getInstance().showInterstitial(activity, callbacks::incrementAndGet);
            if (AdManager.isAdInProgress()) shown++;
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(call, callbacks.get());
        }
        assertEquals(1, shown);

        // Setting adsTime to 0 lifts the timer, so three back calls reach the count again and show
        // a second ad, and all nine callbacks have run.
        config.adsTime = 0;
        for (int call = 7; call <= 9; call++) {
            AdManager.getInstance().showBackInterstitial(activity, callbacks::incrementAndGet);
            if (AdManager.isAdInProgress()) shown++;
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, shown);
        assertEquals(9, callbacks.get());
    }

    @Test
    public void aNetworkWithNoUnitIdLoadsNoAdSoTheCallbackComesAtOnce() {
        config.adsPerClick = 1;
        // With isInit emptied, no ad loads, so showAd must run the callback at once and never mark
        // an ad in progress.
        config.isInit = "";
        Activity activity = Robolectric.buildActivity(LightDarkThemesActivity.class).setup().get();
        AdManager.getInstance().loadFullScreenAd(activity, "is");
        shadowOf(Looper.getMainLooper()).idle();
        AtomicInteger callbacks = new AtomicInteger();
        AdManager.getInstance().showAd(activity, callbacks::incrementAndGet);
        assertFalse(AdManager.isAdInProgress());
        assertEquals(1, callbacks.get());
    }
}
