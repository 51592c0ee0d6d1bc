/*
 * Shows the soft keyboard by posting a task to the given handler. One second later, on that
 * handler's thread, the task asks the input method service to toggle the keyboard. bind only adds
 * a patch hook before the base binding, and unbind does nothing.
 */
package com.syronix.page.provider;

import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import app.router.HybridController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyBoardProviderImpl extends BaseProvider implements KeyBoardProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void bind(HybridController hybridController) {
        if (PatchProxy.proxy(new Object[]{hybridController}, this, changeQuickRedirect, false, 26384, new Class[]{HybridController.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(hybridController);
    }

    @Override
    public void showSoftKeyboard(final Context context, Handler handler) {
        if (PatchProxy.proxy(new Object[]{context, handler}, this, changeQuickRedirect, false, 26385, new Class[]{Context.class, Handler.class}, Void.TYPE).isSupported) {
            return;
        }
        // Toggles the soft keyboard (flag 2 = SHOW_FORCED) after one second
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26386, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ((InputMethodManager) context.getSystemService("input_method")).toggleSoftInput(2, 0);
            }
        }, 1000);
    }

    @Override
    public void unbind() {
    }
}
