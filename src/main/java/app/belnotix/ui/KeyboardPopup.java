/*
 * Measures the soft keyboard's height through an invisible, full-height popup and reports it to
 * one KeyboardHeightListener. The popup resizes with the keyboard, and each layout pass of its
 * view calls measureKeyboard, which compares the display height with the popup's visible frame and
 * notifies the listener. Callers set the listener, call show once the activity's content view is
 * attached, and call close to stop callbacks and dismiss the popup.
 */
package app.belnotix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import res.LayoutIds;

public class KeyboardPopup extends PopupWindow {
    private final Activity activity;
    /**
     * landscapeKeyboardHeight and portraitKeyboardHeight keep the last non-zero height seen in
     * each orientation. A hidden keyboard does not reset them.
     */
    private int landscapeKeyboardHeight;
    private KeyboardHeightListener listener;
    private int portraitKeyboardHeight;
    private final View parentView;
    private final View popupView;

    public KeyboardPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        this.popupView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.keyboardPopup, null, false);
        setContentView(this.popupView);
        // Resizing is what shrinks the visible frame measured below.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // It keeps the popup tied to the input method, so the keyboard resizes it.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        // Anchor for showAtLocation. Its window token is null until the activity window is
        // attached.
        this.parentView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering touches. MATCH_PARENT lets it span the screen.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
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
        // For example, a 1920-pixel display with a visible frame ending at 1200 gives 720. An open
        // keyboard leaves the frame bottom above the display bottom.
        int keyboardHeight = point.y - rect.bottom;
        // Zero reports a hidden keyboard and leaves both stored heights unchanged.
        if (keyboardHeight == 0) {
            notifyListener(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.portraitKeyboardHeight = keyboardHeight;
            notifyListener(keyboardHeight, orientation);
        } else {
            this.landscapeKeyboardHeight = keyboardHeight;
            notifyListener(keyboardHeight, orientation);
        }
    }

    private void notifyListener(int height, int orientation) {
        if (this.listener != null) {
            this.listener.onKeyboardHeightChanged(height, orientation);
        }
    }

    public void close() {
        // Clearing the listener first stops reports from any layout pass during dismissal.
        this.listener = null;
        dismiss();
    }

    public void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Does nothing when the popup is already showing or the parent has no window token, as in
        // onCreate before attachment, so a caller must call show again later.
        if (!isShowing() && this.parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAtLocation(this.parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
