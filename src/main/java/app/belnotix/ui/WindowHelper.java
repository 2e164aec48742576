package app.belnotix.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import res.StringIds;

public class WindowHelper {
    private final Context context;

    public WindowHelper(Context context2) {
        this.context = context2;
    }

    public void applyRtlIfNeeded(Window window) {
        // RTL applies only when the resource equals "true" exactly. Layout direction 1 is
        // LAYOUT_DIRECTION_RTL.
        if (this.context.getResources().getString(StringIds.isRtl).equals("true")) {
            window.getDecorView().setLayoutDirection(1);
        }
    }

    /**
     * Height of the default display in pixels, read through Display.getHeight.
     */
    public int getScreenHeight() {
        Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        point.y = defaultDisplay.getHeight();
        return point.y;
    }

    public int getScreenWidth() {
        Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        point.x = defaultDisplay.getWidth();
        point.y = defaultDisplay.getHeight();
        return point.x;
    }

    public void setTransparentStatusBar(Window window) {
        // 1280 is SYSTEM_UI_FLAG_LAYOUT_STABLE (256) plus SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024),
        // so content draws under the status bar. Colour 0 makes the bar transparent.
        window.getDecorView().setSystemUiVisibility(1280);
        window.setStatusBarColor(0);
    }
}
