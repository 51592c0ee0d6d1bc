/*
 * Forwards share requests unchanged to the environment object of the HybridManager singleton,
 * passing all nine arguments through in order. The fields bound by BaseProvider are not used here,
 * so the caller's activity argument is the one passed on. bind only adds a patch hook before the
 * base binding, and unbind does nothing.
 */
package com.syronix.page.provider;

import android.app.Activity;

import app.hybrid.HybridManager;
import app.router.HybridController;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ShareProviderImpl extends BaseProvider implements ShareProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void bind(HybridController hybridController) {
        if (PatchProxy.proxy(new Object[]{hybridController}, this, changeQuickRedirect, false, 26408, new Class[]{HybridController.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(hybridController);
    }

    @Override
    public void share(Activity activity, String first, String second, String third, String fourth, String fifth, String sixth, List<Integer> list, HybridWebView.ReturnCallback returnCallback) {
        if (PatchProxy.proxy(new Object[]{activity, first, second, third, fourth, fifth, sixth, list, returnCallback}, this, changeQuickRedirect, false, 26409, new Class[]{Activity.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback is handed on as it is; whether and when it fires depends on the
        // environment's share method, not on this class.
        HybridManager.getInstance().getEnv().share(activity, first, second, third, fourth, fifth, sixth, list, returnCallback);
    }

    @Override
    public void unbind() {
    }
}
