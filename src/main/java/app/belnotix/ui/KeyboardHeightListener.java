package app.belnotix.ui;

public interface KeyboardHeightListener {
    /**
     * i is the keyboard height in pixels (0 when hidden). i2 is the Configuration orientation
     * constant.
     */
    void onKeyboardHeightChanged(int i, int i2);
}
