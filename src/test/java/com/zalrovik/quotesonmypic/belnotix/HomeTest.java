/*
 * Checks the Home screen. Users who are not premium see the native ad area. A premium flag is kept
 * only while a purchase exists in the billing store. Each card opens its screen, and most cards
 * need the media-image permission first. Back pressed twice in quick succession leaves the screen.
 * launch builds Home and then advances the main looper two seconds, so the work Home delays at
 * startup has run before any assertion.
 */
package com.zalrovik.quotesonmypic.belnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;
import com.zalrovik.quotesonmypic.belnotix.ui.OnlineCategoryActivity;
import com.zalrovik.quotesonmypic.belnotix.waQuotes.MakeQuotesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ads.AdConfigManager;
import app.assets.AppHelper;
import common.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    private static Activity launch() {
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        // A plain idle would run only work that is already due. Moving the clock two seconds also
        // runs work that Home delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home;
    }

    @Test
    public void aUserWhoIsNotPremiumSeesTheNativeAd() {
        Activity home = launch();
        assertEquals(View.GONE, home.findViewById(ViewIds.adContainer).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.adContainer2).getVisibility());
        // Once the ad has loaded, the native container holds exactly one view and the shimmer is
        // hidden.
        assertEquals(1, ((ViewGroup) home.findViewById(ViewIds.nativeAdContainer)).getChildCount());
        assertEquals(View.GONE, home.findViewById(ViewIds.shimmer_container_native).getVisibility());
    }

    @Test
    public void premiumHidesTheAdAreaAndSurvivesARelaunch() throws Exception {
        // A purchase is placed in the billing store before launch. The loop launches Home twice to
        // show that premium is kept across a relaunch.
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
        // The premium flag is saved but the store holds no purchase, so Home must clear the flag
        // and show the ad area.
        AdConfigManager.getInstance().setPremium(RuntimeEnvironment.getApplication(), true);
        Activity home = launch();
        assertFalse(AdConfigManager.getInstance().isPremium(home));
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.adContainer2).getVisibility());
    }

    private static String open(Activity home, int card) {
        home.findViewById(card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the recorded intent, so each call sees only the screen
        // that its own click started.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachCardOpensItsScreenOnceTheMediaPermissionIsGiven() {
        // The permission is granted before launch, so every card opens its screen at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity home = launch();
        assertEquals(CreateQuotes2.class.getName(), open(home, ViewIds.cardCreateQuotes));
        assertEquals(CategoryListActivity.class.getName(), open(home, ViewIds.cardCategory));
        assertEquals(SavedQuotesActivity.class.getName(), open(home, ViewIds.cardSaved));
        assertEquals(CategoryQuoteListActivity.class.getName(), open(home, ViewIds.cardFavourite));
        assertEquals(MakeQuotesActivity.class.getName(), open(home, ViewIds.cardMakeQuotes));
        assertEquals(FestivalActivity.class.getName(), open(home, ViewIds.cardFestival));
        assertEquals(OnlineCategoryActivity.class.getName(), open(home, ViewIds.cardOnline));
    }

    @Test
    public void premiumAndSettingsOpenWithoutThePermissionAndOtherCardsAskForIt() {
        Activity home = launch();
        assertEquals(SubscriptionActivity.class.getName(), open(home, ViewIds.cardPremium));
        assertEquals(AppSettingActivity.class.getName(), open(home, ViewIds.cardSettings));
        // Without the permission, the category card requests READ_MEDIA_IMAGES. Robolectric
        // records that request as a started activity with ACTION_REQUEST_PERMISSIONS. Once it is
        // consumed, nothing else was started and no dialog was shown.
        home.findViewById(ViewIds.cardCategory).performClick();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPermissionDeniedForGoodLeadsToTheAppSettings() {
        // With APP_COUNT_KEY set to 1, the category card shows a dialog instead of a request. Its
        // positive button starts the app-details settings screen for a result.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(AppHelper.APP_COUNT_KEY, 1).commit();
        Activity home = launch();
        home.findViewById(ViewIds.cardCategory).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        Activity home = launch();
        // The first back press only shows a toast.
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Three seconds pass, which is longer than the two-second window, so the next press again
        // only shows the toast. The press right after it, within the window, finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
