package app.belnotix.ui;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import res.LayoutIds;

/**
 * An invisible popup, zero wide and full height, whose window is resized by the soft keyboard. The
 * resulting gap gives the keyboard height.
 */
public class KeyboardPopup extends PopupWindow {
    private final Activity activity;
    private int landscapeKeyboardHeight;
    private KeyboardHeightListener listener;
    private int portraitKeyboardHeight;
    private final View parentView;
    private final View popupView;

    public KeyboardPopup(Activity activity2) {
        super(activity2);
        this.activity = activity2;
        this.popupView = ((LayoutInflater) activity2.getSystemService("layout_inflater")).inflate(LayoutIds.keyboardPopup, null, false);
        setContentView(this.popupView);
        // 21 is SOFT_INPUT_ADJUST_RESIZE (16) combined with SOFT_INPUT_STATE_ALWAYS_VISIBLE (5).
        // Resizing is what shrinks the visible frame measured below.
        setSoftInputMode(21);
        // 1 is INPUT_METHOD_NEEDED. It keeps the popup tied to the input method, so the keyboard
        // resizes it.
        setInputMethodMode(1);
        this.parentView = activity2.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering touches. Height -1 (MATCH_PARENT) lets it span
        // the screen.
        setWidth(0);
        setHeight(-1);
        this.popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (KeyboardPopup.this.popupView != null) {
                    KeyboardPopup.this.measureKeyboard();
                }
            }
        });
    }

    private int getOrientation() {
        return this.activity.getResources().getConfiguration().orientation;
    }

    // The keyboard height is the gap between the screen bottom and the visible window frame
    private void measureKeyboard() {
        Point point = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getSize(point);
        Rect rect = new Rect();
        this.popupView.getWindowVisibleDisplayFrame(rect);
        int orientation = getOrientation();
        // Example: display height 1920 and frame bottom 1200 give a 720 px keyboard.
        int i = point.y - rect.bottom;
        // Zero means the keyboard is hidden. The stored per-orientation heights keep their last
        // nonzero values.
        if (i == 0) {
            notifyListener(0, orientation);
        } else if (orientation == 1) {
            this.portraitKeyboardHeight = i;
            notifyListener(i, orientation);
        } else {
            this.landscapeKeyboardHeight = i;
            notifyListener(i, orientation);
        }
    }

    private void notifyListener(int i, int i2) {
        KeyboardHeightListener keyboardHeightListener = this.listener;
        if (keyboardHeightListener != null) {
            keyboardHeightListener.onKeyboardHeightChanged(i, i2);
        }
    }

    /**
     * Clears the listener first, so layout passes during dismissal send no callbacks.
     */
    public void close() {
        this.listener = null;
        dismiss();
    }

    public void setListener(KeyboardHeightListener keyboardHeightListener) {
        this.listener = keyboardHeightListener;
    }

    public void show() {
        // Does nothing until the content view has a window token, so a call made before the
        // activity window attaches is silently dropped.
        if (!isShowing() && this.parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(this.parentView, 0, 0, 0);
        }
    }
}
