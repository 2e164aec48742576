/*
 * Wraps window adjustments for an activity: a right-to-left layout switch driven by a string
 * resource, the default display's pixel size, and a transparent status bar with content laid out
 * beneath it.
 */
package app.belnotix.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import res.StringIds;

public class WindowHelper {
    private final Context context;

    public WindowHelper(Context context) {
        this.context = context;
    }

    public void applyRtlIfNeeded(Window window) {
        // RTL applies only when the resource equals "true" exactly.
        if (this.context.getResources().getString(StringIds.isRtl).equals("true")) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    public int getScreenHeight() {
        Display defaultDisplay = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Reports the default display size in pixels. On rotation, height and width swap.
        return defaultDisplay.getHeight();
    }

    public int getScreenWidth() {
        Display defaultDisplay = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return defaultDisplay.getWidth();
    }

    public void setTransparentStatusBar(Window window) {
        // Content draws under the status bar, which is transparent.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Window.setStatusBarColor exists only from API 21 on, so this method cannot run on older
        // devices.
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
