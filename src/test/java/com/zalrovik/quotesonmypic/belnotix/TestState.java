package com.zalrovik.quotesonmypic.belnotix;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;

import ads.AdConfigManager;
import ads.ConsentManager;

/** Robolectric keeps the app's statics from test to test: this starts each test afresh. */
public class TestState {
    public static void reset() throws Exception {
        for (Class<?> singleton : new Class<?>[]{AdManager.class, AdConfigManager.class, ConsentManager.class, FirebaseRemoteConfig.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field adInProgress = AdManager.class.getDeclaredField("adInProgress");
        adInProgress.setAccessible(true);
        adInProgress.set(null, false);
        BillingClient.testReset();
        App.currentQuote = "";
        SplashScreen.adsReady = false;
        System.clearProperty("remoteconfig.file");
        System.clearProperty("firestore.dir");
    }
}
