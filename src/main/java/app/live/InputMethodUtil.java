package app.live;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class InputMethodUtil {

    /** Shows the keyboard for view when it is hidden, hides it when it is shown. */
    public static void toggleKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (view != null) {
            view.requestFocus();
        }
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
