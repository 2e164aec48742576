package app.belnotix.ui;

public interface KeyboardHeightListener {
    /**
     * height is the keyboard height in pixels (0 when hidden). orientation is the Configuration
     * orientation constant.
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
