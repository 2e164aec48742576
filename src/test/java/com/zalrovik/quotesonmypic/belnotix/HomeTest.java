package com.zalrovik.quotesonmypic.belnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ads.AdConfigManager;
import common.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    private static Activity launch() {
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home;
    }

    @Test
    public void aUserWhoIsNotPremiumSeesTheNativeAd() {
        Activity home = launch();
        assertEquals(View.GONE, home.findViewById(ViewIds.adContainer).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.adContainer2).getVisibility());
        assertEquals(1, ((ViewGroup) home.findViewById(ViewIds.nativeAdContainer)).getChildCount());
        assertEquals(View.GONE, home.findViewById(ViewIds.shimmer_container_native).getVisibility());
    }

    @Test
    public void premiumHidesTheAdAreaAndSurvivesARelaunch() throws Exception {
        BillingClient.testAddPurchase(new Purchase("{\"productId\":\"life_time_free\",\"purchaseToken\":\"t\",\"acknowledged\":true}", ""));
        AdConfigManager.getInstance().setPremium(RuntimeEnvironment.getApplication(), true);
        for (int launch = 0; launch < 2; launch++) {
            Activity home = launch();
            assertTrue(AdConfigManager.getInstance().isPremium(home));
            assertEquals(View.VISIBLE, home.findViewById(ViewIds.adContainer).getVisibility());
            assertEquals(View.GONE, home.findViewById(ViewIds.adContainer2).getVisibility());
        }
    }

    @Test
    public void withNoPurchaseInTheStoreHomeTakesPremiumAway() {
        AdConfigManager.getInstance().setPremium(RuntimeEnvironment.getApplication(), true);
        Activity home = launch();
        assertFalse(AdConfigManager.getInstance().isPremium(home));
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.adContainer2).getVisibility());
    }
}
