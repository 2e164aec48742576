/*
 * Base for the app's screens. It turns on edge-to-edge drawing and pads the content root by the
 * status-bar height at the top and the navigation-bar height at the bottom, so subclass layouts
 * stay clear of the system bars.
 */
package com.zalrovik.quotesonmypic.belnotix;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            final View rootView = findViewById(android.R.id.content);
            // Pad the content so it stays clear of the system bars
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                v.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
                // Returning CONSUMED stops the insets from reaching child views, so they are not
                // padded a second time.
                return WindowInsetsCompat.CONSUMED;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
