/*
 * Pick-up controller for one H5 page. When asked whether clicks are blocked, it starts the page's
 * reveal instead. The first time this happens it tells the PickUpManager about the first show for
 * its url. Then it makes the page's content visible and starts a scale animation on the web view.
 * release() drops the manager and re-arms the first-show report, so the controller can be reused.
 */
package app.live.alrilix;

import android.view.View;

import androidx.annotation.NonNull;

import debug.DebugLog;
import app.host.PickUpAnimator;
import app.host.PickUpController;
import pickup.PickUpParams;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.AlriLixConfig;
import com.syronix.widget.CacheHybridWebView;

public class H5ShowAnimator extends PickUpController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;
    /**
     * Ensures onFirstShow fires once per show cycle; reset to true by release().
     */
    private boolean firstShow;
    private PickUpManager listener;

    public H5ShowAnimator(@NonNull PickUpParams params, PickUpManager listener, String url) {
        super(params);
        this.listener = listener;
        this.url = url;
        firstShow = true;
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19575, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener = null;
        }
        firstShow = true;
        super.release();
    }

    /**
     * Returns true in every case, including when the listener has been released or the web view is
     * missing. In those cases it only logs.
     */
    @Override
    public boolean isClickBlocked() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19574, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        CacheHybridWebView pluginView = h5Controller.getWebView();
        if (listener == null || pluginView == null) {
            DebugLog.log("showScaleAnimator but " + "webView is null ");
        } else {
            // The flag clears only after the listener is called, so a run that found a null web
            // view still reports on its next successful call.
            if (firstShow) {
                listener.onFirstShow(url, PickUpParams.DEFAULT);
                firstShow = false;
            }
            // The parent's tag is cast to AlriLixConfig, so any tag set there must be one. Its
            // content view is made visible before the scale animation starts.
            if (pluginView.getParent() != null && ((View) pluginView.getParent()).getTag() != null) {
                ((AlriLixConfig) ((View) pluginView.getParent()).getTag()).contentView.setVisibility(View.VISIBLE);
            }
            PickUpAnimator.showScaleAnimator(pluginView, this);
        }
        return true;
    }
}
