/*
 * Tests the premium screen against the billing stub, whose static product and purchase lists are
 * filled before the screen opens. A plan shows a price only after its SkuDetails was added.
 * Confirming or restoring grants premium only after a purchase with a matching productId was
 * added; otherwise the stub's billing flow ends with USER_CANCELED and no purchase. Every open and
 * click then runs one simulated second of the main looper, so the stub's posted answers arrive
 * before the asserts.
 */
package com.zalrovik.quotesonmypic.belnotix.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zalrovik.quotesonmypic.belnotix.Home;
import com.zalrovik.quotesonmypic.belnotix.R;
import com.zalrovik.quotesonmypic.belnotix.TestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ads.AdConfigManager;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    /**
     * These productIds must match the ones the screen queries, or the stub's product query returns
     * none of them.
     */
    private static final String LIFETIME = "{\"productId\":\"life_time_free\",\"price\":\"9.99$\",\"description\":\"No ads, for life\"}";
    private static final String MONTH = "{\"productId\":\"one_month_sub\",\"price\":\"1.49$\"}";
    private static final String YEAR = "{\"productId\":\"one_year_sub\",\"price\":\"6.49$\"}";

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    private static Activity open() {
        Activity screen = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    /**
     * For ("one_year_sub", 1000000) this gives
     * {"productId":"one_year_sub","purchaseTime":1000000,"purchaseToken":"token-one_year_sub"}
     * with an empty signature; there is no purchaseState key, so the stub reports the purchase as
     * purchased.
     */
    private static void purchaseInStore(String product, long time) throws Exception {
        BillingClient.testAddPurchase(new Purchase("{\"productId\":\"" + product + "\",\"purchaseTime\":" + time + ",\"purchaseToken\":\"token-" + product + "\"}", ""));
    }

    private static void allThreeProductsInStore() throws Exception {
        for (String product : new String[]{MONTH, YEAR, LIFETIME}) BillingClient.testAddProduct(new SkuDetails(product));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void choosingAPlanMarksItAndItsOffer() {
        Activity screen = open();
        // Choosing the month plan checks its radio button, shows the free-days line and switches
        // the confirm text to the trial offer; choosing the permanent plan undoes all three.
        click(screen, R.id.layMonth);
        assertTrue(((RadioButton) screen.findViewById(R.id.radio1Month)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.radioPermanent)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvFreeDays).getVisibility());
        assertEquals("Try Premium membership - 3 days for free", ((TextView) screen.findViewById(R.id.tvConfirm)).getText().toString());
        click(screen, R.id.layPermanent);
        assertTrue(((RadioButton) screen.findViewById(R.id.radioPermanent)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.radio1Month)).isChecked());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tvFreeDays).getVisibility());
        assertEquals("Purchase Now", ((TextView) screen.findViewById(R.id.tvConfirm)).getText().toString());
    }

    @Test
    public void eachPlanShowsItsPriceAndBuyingFromTheUnpaidStoreGrantsNothing() throws Exception {
        allThreeProductsInStore();
        Activity screen = open();
        assertEquals("1.49$", text(screen, R.id.tvMonthPrice));
        assertEquals("6.49$", text(screen, R.id.tvYearly));
        assertEquals("9.99$", text(screen, R.id.tvPermanentPrice));
        assertEquals("No ads, for life", text(screen, R.id.tvDetails));
        // The store lists all three products but holds no purchase, so the flow ends as cancelled:
        // no premium and no next screen.
        click(screen, R.id.tvConfirm);
        assertFalse(AdConfigManager.getInstance().isPremium(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aPurchaseInTheStoreMakesTheUserPremiumForLife() throws Exception {
        BillingClient.testAddProduct(new SkuDetails(LIFETIME));
        purchaseInStore("life_time_free", System.currentTimeMillis());
        Activity screen = open();
        // No plan was chosen, and the stub returns a purchase only when its productId matches the
        // flow's product, so success here shows the confirm buys life_time_free by default.
        click(screen, R.id.tvConfirm);
        assertTrue(AdConfigManager.getInstance().isPremium(screen));
        // A lifetime plan stores "-1" as its expiry.
        assertEquals("-1", AdConfigManager.getInstance().getPref(screen, "expireOn", ""));
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A second opening sees the premium state and shows the after-purchase layout instead of
        // the plans.
        Activity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.layAfterPurchase).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.layPurchase).getVisibility());
        assertEquals("Lifetime Subscription", ((TextView) again.findViewById(R.id.tvExpireIn)).getText().toString());
    }

    @Test
    public void theMonthPlanBuysItsOwnProductForThirtyDays() throws Exception {
        allThreeProductsInStore();
        purchaseInStore("one_month_sub", System.currentTimeMillis());
        Activity screen = open();
        click(screen, R.id.layMonth);
        long before = System.currentTimeMillis();
        click(screen, R.id.tvConfirm);
        assertTrue(AdConfigManager.getInstance().isPremium(screen));
        long expiry = Long.parseLong(AdConfigManager.getInstance().getPref(screen, "expireOn", ""));
        // Thirty days are 2,592,000,000 ms; the bounds take the clock just before and just after
        // the confirm, so the stored expiry must be thirty days after a moment inside that window.
        long thirtyDays = 1000L * 60 * 60 * 24 * 30;
        assertTrue(expiry >= before + thirtyDays && expiry <= System.currentTimeMillis() + thirtyDays);
    }

    @Test
    public void restoringFindsTheOwnedPlanOrSaysThereIsNone() throws Exception {
        Activity screen = open();
        // A restore with an empty store shows the toast and grants nothing.
        click(screen, R.id.tvRestore);
        assertEquals("No Subscription Found", ShadowToast.getTextOfLatestToast());
        assertFalse(AdConfigManager.getInstance().isPremium(screen));

        long bought = 1_000_000L;
        purchaseInStore("one_year_sub", bought);
        // The same screen restores again; the stub's purchases are static, so a purchase added
        // after the screen opened is still found.
        click(screen, R.id.tvRestore);
        assertTrue(AdConfigManager.getInstance().isPremium(screen));
        // A year counts as 12 times 30 days: 1,000,000 + 31,104,000,000 gives an expiry of
        // 31,105,000,000 ms, counted from purchaseTime.
        assertEquals(String.valueOf(bought + 1000L * 60 * 60 * 24 * 30 * 12), AdConfigManager.getInstance().getPref(screen, "expireOn", ""));
    }

    @Test
    public void closingTheScreenOpenedFromTheSplashGoesOnToHome() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity acts as the caller; the Intent that startFromSplash starts then builds
        // the screen, so whatever that Intent carries reaches the screen.
        SubscriptionActivity.startFromSplash(splash, true);
        Intent opened = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SubscriptionActivity.class, opened).setup().get();
        screen.findViewById(R.id.imgClose).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
