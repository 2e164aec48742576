/*
 * Settings screen whose rows open the theme picker, share the app, open its store page, show an
 * about dialog or open the privacy policy, all dispatched by view id in onClick. Leaving the
 * screen and opening themes both go through AdManager.showInterstitial, so the next step happens
 * only in its onAdClosed callback. onCreate loads a native ad into the ad container unless the
 * user is ad-free, reads the installed version name for the about dialog, and finally passes the
 * screen to AppHelper's offline redirect.
 */
package com.zalrovik.quotesonmypic.belnotix;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;

import ads.AdConfigManager;
import res.LayoutIds;
import res.StringIds;
import res.StyleRes;
import res.ViewIds;
import app.assets.AppHelper;

public class AppSettingActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout themeButton;
    LinearLayout privacyButton;
    LinearLayout rateButton;
    LinearLayout aboutButton;
    LinearLayout shareButton;
    /**
     * Shown in the about dialog; keeps "1.0" when the package lookup in onCreate fails.
     */
    String versionName = "1.0";

    /**
     * Tries the market: scheme, which the Play Store app handles, and falls back to the web store
     * page when no activity can handle that intent.
     */
    private void openPlayStore() {
        String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void showAboutDialog() {
        final Dialog dialog = new Dialog(this, StyleRes.dialog_theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.dialog_about);
        // The card is sized from the display width in pixels. On a 1080-pixel-wide display it
        // becomes 1030 wide and 1080 tall.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        final CardView cardView = (CardView) dialog.findViewById(ViewIds.about_card);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.width = width - 50;
        layoutParams.height = width;
        cardView.setLayoutParams(layoutParams);
        Button okButton = (Button) dialog.findViewById(ViewIds.close_button);
        Button moreButton = (Button) dialog.findViewById(ViewIds.rate_button);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView versionText = (TextView) dialog.findViewById(ViewIds.version_text);
        versionText.setText("Version : " + versionName);
        dialog.show();
    }

    /**
     * Does not call super, so the screen closes only through finish() once the interstitial
     * callback reports the ad closed.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance().showInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.theme_layout) {
            AdManager.getInstance().showInterstitial(this, new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(AppSettingActivity.this, LightDarkThemesActivity.class));
                }
            });
        } else if (id == ViewIds.share_layout) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The package name is appended to the share text, so the message ends with this app's
            // id.
            String shareMessage = getResources().getString(StringIds.share_app_message) + getPackageName();
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            intent.setType("text/plain");
            startActivity(intent);
        } else if (id == ViewIds.rate_layout) { // Rate
            openPlayStore();
        } else if (id == ViewIds.about_layout) { // About
            showAboutDialog();
        } else if (id == ViewIds.privacy_layout) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringIds.privacy_policy_url))));
        } else if (id == ViewIds.back_layout) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_app_setting);

        MaterialToolbar toolbar = (MaterialToolbar)findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Setting");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The toolbar's up arrow goes through onBackPressed, so it shows the same interstitial
            // as the system back action.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) findViewById(ViewIds.shimmer_layout);

        if (AdConfigManager.getInstance().isAdFree(this)) {
            // Hide ad container entirely
            findViewById(ViewIds.ad_container).setVisibility(View.GONE);
        } else {
            // Ensure config is loaded
            if (AdConfigManager.getInstance().adsData == null || AdConfigManager.getInstance().adsData.admobNative == null) {
                AdConfigManager.getInstance().loadConfig();
            }
            // Load the native ad
            try {
                // Uses the first entry of nativeAdsOrder as the ad source. If the config or that
                // list is missing, the exception is swallowed and the screen opens without a
                // native ad.
                AdManager.getInstance().loadNativeAd(this, (LinearLayout) findViewById(ViewIds.native_ad_layout), shimmerLayout, AdConfigManager.getInstance().adsData.nativeAdsOrder.get(0));
            } catch (Exception e) {
            }
        }

        themeButton = (LinearLayout) findViewById(ViewIds.theme_layout);
        rateButton = (LinearLayout) findViewById(ViewIds.rate_layout);
        privacyButton = (LinearLayout) findViewById(ViewIds.privacy_layout);
        aboutButton = (LinearLayout) findViewById(ViewIds.about_layout);
        shareButton = (LinearLayout) findViewById(ViewIds.share_layout);
        themeButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        try {
            // Runs in onCreate, so versionName is set before the about dialog can be opened.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AppHelper.getInstance().redirectIfOffline(this);
    }
}
