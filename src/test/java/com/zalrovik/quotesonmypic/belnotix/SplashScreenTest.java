package com.zalrovik.quotesonmypic.belnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ads.AdConfigManager;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void movesOnThroughConsentRemoteConfigAndTheAppOpenAd() {
        System.setProperty("remoteconfig.file", "stubs/data/remote-config.json");
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, App.currentQuote.isEmpty());
    }

    @Test
    public void withNoRemoteDataMovesOnOnTheDefaultAdsConfig() {
        App.currentQuote = "";
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("YOUR_ADMOB_INTERSTITIAL_ID", AdConfigManager.getInstance().adsData.admobInit);
        assertEquals("", App.currentQuote);
    }
}
