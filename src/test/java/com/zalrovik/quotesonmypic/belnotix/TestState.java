/*
 * reset puts the statics of the app, its singletons and the billing stub back to their start
 * values; waitFor pumps the main looper while background threads finish. reset reaches private
 * fields by reflection, so renaming instance, adInProgress, sCache or sActivityDelegates makes it
 * throw NoSuchFieldException, and every setUp that calls it fails.
 */
package com.zalrovik.quotesonmypic.belnotix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zalrovik.quotesonmypic.belnotix.ui.OnlineCategoryActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import ads.AdConfigManager;
import ads.ConsentManager;

/** Robolectric keeps the app's statics from test to test: this starts each test afresh. */
public class TestState {
    public static void reset() throws Exception {
        for (Class<?> singleton : new Class<?>[]{AdManager.class, AdConfigManager.class, ConsentManager.class, FirebaseRemoteConfig.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            // The target object is null because these fields are static.
            instance.set(null, null);
        }
        Field adInProgress = AdManager.class.getDeclaredField("adInProgress");
        adInProgress.setAccessible(true);
        adInProgress.set(null, false);
        // FileProvider keeps its roots from an earlier test's files folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Empties the billing stub's static product and purchase lists that tests fill.
        BillingClient.testReset();
        // AppCompat keeps earlier tests' activities, which a night mode change would recreate
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
        // Light mode is the start state the theme tests expect.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        EventBus.getDefault().removeAllStickyEvents();
        OnlineCategoryActivity.categories = new ArrayList<>();
        FestivalActivity.festivalList = new ArrayList<>();
        App.currentQuote = "";
        SplashScreen.adsReady = false;
        // Once both properties are cleared, a test that sets neither runs without remote config or
        // a Firestore folder.
        System.clearProperty("remoteconfig.file");
        System.clearProperty("firestore.dir");
    }

    /** Runs the main looper until the condition holds, while background work (AsyncTask) goes on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 500 rounds of 10 ms, about five seconds, and returns quietly if the
        // condition never holds, so callers must assert the condition afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
