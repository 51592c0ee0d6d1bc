package app.input;

import android.content.Context;
import android.widget.PopupWindow;

import app.popup.PopupParams;
import app.popup.PopupStyle;
import common.layout.LayoutResizeWatcher;

/**
 * Base of the H5 input popups: keeps the popup's params and style, follows the soft keyboard
 * through LayoutResizeWatcher, and remembers the keyboard height once it has been seen.
 */
public class BasePopupWindow extends PopupWindow implements LayoutResizeWatcher.ResizeListener {
    static final String PREFS = "input_popup";
    static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";

    protected PopupParams params;
    protected final PopupStyle style;
    /** The keyboard height last reported, 0 while it is hidden. */
    protected int keyboardHeight;

    public BasePopupWindow(PopupParams params, PopupStyle style) {
        super(params.activity);
        this.params = params;
        this.style = style;
    }

    @Override
    public void resize(boolean isShow, int heightDiff, int contentHeight) {
        keyboardHeight = isShow ? Math.max(heightDiff, 0) : 0;
    }

    /** Persists the keyboard height, so a later popup can size itself before the keyboard shows. */
    protected void saveKeyboardHeight(int height) {
        if (params == null || params.activity == null || height <= 0) {
            return;
        }
        params.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_KEYBOARD_HEIGHT, height).apply();
    }

    protected void applyHeight(int height) {
        saveKeyboardHeight(height);
    }
}
