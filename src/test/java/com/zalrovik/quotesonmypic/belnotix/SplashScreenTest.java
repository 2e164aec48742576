/*
 * Runs the splash screen on Robolectric's simulated clock and checks which activity it opens and
 * which statics it leaves set. There are four setups: remote config from the bundled JSON, no
 * remote config, an ads config without app-open IDs, and a premium user. The remoteconfig.file
 * property names the remote data file; TestState.reset clears it first, so a test that sets
 * nothing runs with no remote data.
 */
package com.zalrovik.quotesonmypic.belnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import ads.AdConfigManager;
import ads.ConsentManager;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    /**
     * Builds the splash through create, start and resume, then moves the main looper's clock ahead
     * and runs every task posted for that span: splashAfter(5) fires a 3-second delay but not a
     * 6-second one.
     */
    private static Activity splashAfter(int seconds) {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return splash;
    }

    private static String nextScreen(Activity splash) {
        // getNextStartedActivity returns and removes the latest started Intent; if nothing was
        // started, this line throws NullPointerException.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void movesOnThroughConsentRemoteConfigAndTheAppOpenAd() {
        // The relative path is resolved against the test run's working folder.
        System.setProperty("remoteconfig.file", "stubs/data/remote-config.json");
        Activity splash = splashAfter(5);
        assertTrue(splash.isFinishing());
        assertEquals(SubscriptionActivity.class.getName(), nextScreen(splash));
        assertTrue(SplashScreen.adsReady);
        assertTrue(ConsentManager.getInstance(splash).canRequestAds());
        assertFalse(App.currentQuote.isEmpty());
    }

    @Test
    public void withNoRemoteDataMovesOnOnTheDefaultAdsConfig() {
        Activity splash = splashAfter(5);
        assertEquals(SubscriptionActivity.class.getName(), nextScreen(splash));
        assertEquals("YOUR_ADMOB_INTERSTITIAL_ID", AdConfigManager.getInstance().adsData.admobInit);
        assertEquals("", App.currentQuote);
    }

    @Test
    public void withNoAppOpenAdTheSplashRetriesThenMovesOn() throws Exception {
        // Copies the offline release config with both app-open IDs blanked; the adsConfig value is
        // written as a JSON string, not as a nested object.
        JSONObject ads = new JSONObject(AdConfigManager.KEY_OFFLINE_JSON_RELEASE).put("admobAppOpen", "").put("netLinkAppOpen", "");
        File remote = folder.newFile("remote.json");
        Files.write(remote.toPath(), new JSONObject().put("adsConfig", ads.toString()).toString().getBytes());
        System.setProperty("remoteconfig.file", remote.getPath());
        Activity splash = splashAfter(5);
        // Five seconds are not enough but ten are, so the retry without an app-open ad ends
        // between the two, and adsReady stays false.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        assertFalse(SplashScreen.adsReady);
    }

    @Test
    public void aPremiumUserGoesStraightHome() {
        AdConfigManager.getInstance().setPremium(RuntimeEnvironment.getApplication(), true);
        Activity splash = splashAfter(2);
        assertEquals(Home.class.getName(), nextScreen(splash));
        assertFalse(ConsentManager.getInstance(splash).canRequestAds());
    }
}
