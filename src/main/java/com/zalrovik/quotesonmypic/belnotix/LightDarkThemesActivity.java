/*
 * Lets the user switch the app between light and dark mode. The choice is stored as the boolean
 * "NightMode" in the private "AppSettingsPrefs" file, and onCreate applies it through
 * AppCompatDelegate, with 2 meaning night mode on and 1 meaning off. A tap on the theme button
 * changes the label at once, but the new mode is applied and saved only after AdManager reports
 * the ad closed. Back and the back button also pass through an ad before finishing.
 */
package com.zalrovik.quotesonmypic.belnotix;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDelegate;

import com.zalrovik.quotesonmypic.belnotix.premium.SubscriptionActivity;

import app.assets.AppHelper;
import common.LayoutIds;
import common.ViewIds;

public class LightDarkThemesActivity extends BaseActivity {
    Button themeButton;

    @Override
    public void onBackPressed() {
        AdManager.getInstance().showAdThen(this, new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                LightDarkThemesActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_light_dark_themes);
        this.themeButton = (Button) findViewById(ViewIds.btnTheme);
        findViewById(ViewIds.btnPremium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubscriptionActivity.start(LightDarkThemesActivity.this);
            }
        });
        findViewById(ViewIds.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LightDarkThemesActivity.this.onBackPressed();
            }
        });
        // Mode 0 is Context.MODE_PRIVATE. With no saved value, the default false means light mode.
        final SharedPreferences prefs = getSharedPreferences("AppSettingsPrefs", 0);
        // Read once here. The click handler below branches on this captured value, not on what a
        // later tap saved.
        final boolean nightMode = prefs.getBoolean("NightMode", false);
        if (nightMode) {
            this.themeButton.setText("DARK MODE");
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            this.themeButton.setText("LIGHT MODE");
            AppCompatDelegate.setDefaultNightMode(1);
        }
        this.themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences.Editor editor = prefs.edit();
                if (nightMode) {
                    // The label changes right away, before the ad; the mode and the preference
                    // change only inside the callback.
                    LightDarkThemesActivity.this.themeButton.setText("LIGHT MODE");
                    AdManager.getInstance().showAdThenRun(LightDarkThemesActivity.this, new AdManager.AdCallback() {
                        @Override
                        public void onAdClosed() {
                            // The mode is applied before the preference is written; both happen
                            // only if the callback runs.
                            AppCompatDelegate.setDefaultNightMode(1);
                            editor.putBoolean("NightMode", false);
                            editor.apply();
                        }
                    });
                    return;
                }
                LightDarkThemesActivity.this.themeButton.setText("DARK MODE");
                AdManager.getInstance().showAdThenRun(LightDarkThemesActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        AppCompatDelegate.setDefaultNightMode(2);
                        editor.putBoolean("NightMode", true);
                        editor.apply();
                    }
                });
            }
        });
        AppHelper.getInstance().redirectIfOffline(this);
    }
}
