/*
 * Drives the settings screen and the theme screen under Robolectric, clicking rows and buttons and
 * checking the Intent, dialog or visibility each one gives. It uses launch and next from
 * QuoteListsTest: launch returns a started Activity, and next returns an Intent that each check
 * reads straight after its click. The last test also relaunches the splash to show a stored night
 * mode being applied when the app starts.
 */
package com.zalrovik.quotesonmypic.belnotix;

import static com.zalrovik.quotesonmypic.belnotix.QuoteListsTest.launch;
import static com.zalrovik.quotesonmypic.belnotix.QuoteListsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.appbar.MaterialToolbar;
import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ads.AdConfigManager;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A fresh AppSettingActivity for each test, launched with an empty Intent.
     */
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        // The reset must run before the launch; in the other order the new screen would read
        // statics an earlier test left behind.
        TestState.reset();
        settings = launch(AppSettingActivity.class, new Intent());
    }

    @Test
    public void theToolbarIsTitledAndGoesBackAfterTheAd() {
        assertEquals("Setting", ((AppCompatActivity) settings).getSupportActionBar().getTitle().toString());
        ((MaterialToolbar) settings.findViewById(ViewIds.toolbar)).getChildAt(1).performClick();
        // The click above hits the toolbar's child at index 1, which this test treats as its back
        // control; if the toolbar's child order changes, that click lands on another view and this
        // check fails.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void eachRowOpensItsScreenOrIntent() {
        settings.findViewById(ViewIds.theme_layout).performClick();
        assertEquals(LightDarkThemesActivity.class.getName(), next(settings).getComponent().getClassName());

        settings.findViewById(ViewIds.share_layout).performClick();
        Intent share = next(settings);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected text is the message resource with the package name appended directly: a
        // message "Get it: " and package a.b give "Get it: a.b".
        assertEquals(settings.getString(R.string.share_app_message) + settings.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(ViewIds.privacy_layout).performClick();
        assertEquals(Uri.parse(settings.getString(R.string.privacy_policy_url)), next(settings).getData());

        settings.findViewById(ViewIds.rate_layout).performClick();
        assertEquals("market://details?id=" + settings.getPackageName(), next(settings).getData().toString());
    }

    @Test
    public void rateFallsBackToTheWebPageWithNoStoreApp() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + settings.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only this exact http Play page Intent resolves, to a made-up browser, so the rate row's
        // click succeeds only if it falls back to that address.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        settings.findViewById(ViewIds.rate_layout).performClick();
        assertEquals(web.getData(), next(settings).getData());
    }

    @Test
    public void aboutShowsTheVersionAndItsButtonsWork() {
        settings.findViewById(ViewIds.about_layout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Version : 1.0", ((TextView) about.findViewById(ViewIds.version_text)).getText().toString());
        ((Button) about.findViewById(ViewIds.rate_button)).performClick();
        assertEquals("market://details?id=" + settings.getPackageName(), next(settings).getData().toString());
        ((Button) about.findViewById(ViewIds.close_button)).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void theNativeAdShowsUnlessTheUserIsAdFree() {
        assertEquals(View.VISIBLE, settings.findViewById(ViewIds.ad_container).getVisibility());
        // A free user gets exactly one view in the native ad holder.
        assertEquals(1, ((android.view.ViewGroup) settings.findViewById(ViewIds.native_ad_layout)).getChildCount());
        AdConfigManager.getInstance().setPremium(settings, true);
        // Only a new launch is checked, because the premium flag is set after the first screen has
        // already built its ad area.
        Activity adFree = launch(AppSettingActivity.class, new Intent());
        assertEquals(View.GONE, adFree.findViewById(ViewIds.ad_container).getVisibility());
    }

    @Test
    public void theThemeSwitchIsStoredAndTheSplashAppliesIt() {
        Activity themes = launch(LightDarkThemesActivity.class, new Intent());
        Button button = themes.findViewById(common.ViewIds.btnTheme);
        // It starts as LIGHT MODE because TestState.reset set MODE_NIGHT_NO; the label names the
        // current mode and flips with each click.
        assertEquals("LIGHT MODE", button.getText().toString());
        themes.findViewById(common.ViewIds.btnPremium).performClick();
        assertEquals(SubscriptionActivity.class.getName(), next(themes).getComponent().getClassName());
        button.performClick();
        assertEquals("DARK MODE", button.getText().toString());
        // Drains the main looper so whatever the click posted has run before the global night mode
        // and the saved NightMode flag are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(themes.getSharedPreferences("AppSettingsPrefs", Context.MODE_PRIVATE).getBoolean("NightMode", false));

        // Setting NO first means the splash, not the earlier click, must be what brings
        // MODE_NIGHT_YES back from the stored flag.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Activity again = launch(LightDarkThemesActivity.class, new Intent());
        // A new theme screen reads the stored choice, so its label already says DARK MODE.
        assertEquals("DARK MODE", ((Button) again.findViewById(common.ViewIds.btnTheme)).getText().toString());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
