/*
 * Builds the AlriLixController with an error-page flag read from configuration, then registers
 * three controller callbacks: show status, no-H5-pages, and hide. Show and hide events go to the
 * two optional listeners in a fixed order, primary first, and success, failure and hide events are
 * also reported to SelviFenRelay as live-lesson progress, status or lesson events. The show and
 * hide callbacks share the pluginView field and a tag on the web view, so a holder built when a
 * page shows can be found and released when that page hides. Callers must construct the manager
 * before showPlugin or loadPlugin, and must call release last.
 */
package app.live.alrilix;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.StatOnShowH5PluginCurStatusAdapter;
import com.baidu.homework.livecommon.config.ConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.plugin.AlriLixConfig;
import com.syronix.plugin.AlriLixController;
import com.syronix.plugin.listener.OnHideAlriLixListener;
import com.syronix.plugin.listener.OnListenNoneH5Pages;
import com.syronix.plugin.model.AlriLixData;
import com.syronix.widget.CacheHybridWebView;

import config.ConfigKeys;
import selvifen.base.LessonType;
import app.live.PluginViewHolder;
import live.lesson.relay.SelviFenRelay;
import app.util.ErrorLogger;

/**
 * Wraps one AlriLixController for an activity. It passes the controller's show, error and hide
 * callbacks on to two optional listeners and to the lesson relay. After release() the controller
 * is null, so showPlugin and loadPlugin do nothing and getController returns null.
 */
public class AlriLixManager {
    /**
     * Robust hook field; every method below first asks PatchProxy.proxy, and when the result
     * reports isSupported the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The controller's callbacks are relayed to these methods; onErrorWhenShow receives only
     * errors raised before showing (onErrorBeforeShow), not onShowError.
     */
    public static interface PluginStatusListener {
        public void onShowing(AlriLixConfig config);

        public void notifyNothing();

        public void onHided(AlriLixConfig config);

        public void onErrorWhenShow(String url, String error);
    }

    /**
     * No-op implementation of every callback, so a subclass overrides only the events it needs; it
     * is also the type accepted by setExternalListener.
     */
    public static class EmptyPluginListener implements PluginStatusListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onShowing(AlriLixConfig config) {

        }

        @Override
        public void notifyNothing() {

        }

        @Override
        public void onHided(AlriLixConfig config) {

        }

        @Override
        public void onErrorWhenShow(String url, String error) {

        }
    }

    /**
     * Bound to the main looper; release() drops all its pending callbacks and messages.
     */
    private Handler handler;
    /**
     * Primary listener; each relayed callback null-checks it and calls it before externalListener.
     */
    private PluginStatusListener listener;
    private EmptyPluginListener externalListener;
    /**
     * Set to null by release(), and every later showPlugin, loadPlugin or bindListeners call
     * checks for null and then does nothing.
     */
    private AlriLixController controller;
    /**
     * Holder for the most recently shown plugin page, built in onShowing and released in onHided.
     */
    private PluginViewHolder pluginView;


    public AlriLixManager(LiveBaseActivity activity) {
        // The error-page flag is true only when the config entry's match equals 1; any other value
        // disables it.
        controller = new AlriLixController(activity, ConfigManager.getConfig(ConfigKeys.alriLixErrorPage).match == 1);
        handler = new Handler(Looper.getMainLooper());
        // Must run after the controller is created, because bindListeners registers nothing while
        // controller is null.
        bindListeners(activity);
    }

    /**
     * Logs every request, even ones that are ignored, then shows the plugin only when constructor
     * is non-empty and the manager has not been released.
     */
    public void showPlugin(final String constructor, int pid) {
        if (PatchProxy.proxy(new Object[]{constructor, new Integer(pid)}, this, changeQuickRedirect, false, 19596, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ErrorLogger.logError("AlriLixUtil.show url = [" + constructor + "], pid =[" + pid + "]");
        if (!TextUtils.isEmpty(constructor) && controller != null) {
            controller.show(constructor, pid);
        }
    }

    public void bindListeners(LiveBaseActivity activity) {
        // A null activity returns early, so no callbacks are registered and controller events
        // reach no listener.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 19599, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported || activity == null) {
            return;
        }

        if (controller != null) {
            controller.setShowAlriLixCurStatus(new StatOnShowH5PluginCurStatusAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShowing(AlriLixConfig config) {
                    if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 19602, new Class[]{AlriLixConfig.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Each override calls the adapter's own implementation first, before relaying.
                    super.onShowing(config);
                    if (listener != null) {
                        listener.onShowing(config);
                    }
                    if (externalListener != null) {
                        externalListener.onShowing(config);
                    }
                    // With a null config, listeners are still told about the show, but no holder
                    // is built or tagged.
                    if (config != null) {
                        CacheHybridWebView webView = config.webView;
                        pluginView = new PluginViewHolder(config.activity, config.contentView, webView);
                        // tag key under which the plugin view holder is stored on the web view
                        webView.setTag(2131364322, pluginView);
                    }
                }

                @Override
                public void onErrorBeforeShow(String url, String errMsg) {
                    if (PatchProxy.proxy(new Object[]{url, errMsg}, this, changeQuickRedirect, false, 19603, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onErrorBeforeShow(url, errMsg);
                    if (listener != null) {
                        listener.onErrorWhenShow(url, errMsg);
                    }
                    if (externalListener != null) {
                        externalListener.onErrorWhenShow(url, errMsg);
                    }
                    // Failures before showing carry no config, so the relay always gets plugin id
                    // -1 and zero signal values here.
                    SelviFenRelay.forwardTypedProgress(LessonType.LIVE_LESSON, 0, 0, "h5页面展示失败，原因：\n" + errMsg + "\n url=[" + url + "]", -1);
                }

                @Override
                public void onShowError(AlriLixConfig config, String url, String errUrl, String errorDescription, int errorCode) {
                    if (PatchProxy.proxy(new Object[]{config, url, errUrl, errorDescription, new Integer(errorCode)}, this, changeQuickRedirect, false, 19604, new Class[]{AlriLixConfig.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onShowError(config, url, errUrl, errorDescription, errorCode);
                    // Unlike onErrorBeforeShow, this error is not relayed to either listener; only
                    // the relay hears about it, with the config's id or -1 when config is null.
                    SelviFenRelay.forwardTypedProgress(LessonType.LIVE_LESSON, 0, 0, "h5页面展示失败，原因:\n" + errorDescription + " \t 报错地址：" + errUrl + " \t错误码： " + errorCode, config == null ? -1 : config.id);
                }

                @Override
                public void onShowSuccess(AlriLixConfig config) {
                    if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 19605, new Class[]{AlriLixConfig.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onShowSuccess(config);
                    // Defaults hold when data is missing: a null config forwards url "", id -1,
                    // signo 0 and msgId 0, and a config without lcsModel keeps its url and id but
                    // still sends 0 and 0.
                    String loadUrl = "";
                    int pluginId = -1;
                    int signo = 0;
                    long msgId = 0;
                    AlriLixData lcsModelData = null;
                    if (config != null) {
                        loadUrl = config.url;
                        pluginId = config.id;
                        lcsModelData = config.lcsModel;
                    }
                    if (lcsModelData != null) {
                        signo = lcsModelData.signo;
                        msgId = lcsModelData.msgId;
                    }
                    SelviFenRelay.forwardTypedStatus(LessonType.LIVE_LESSON, signo, msgId, loadUrl, pluginId);
                }
            });

            controller.setOnListenNoneH5Pages(new OnListenNoneH5Pages() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void notifyNothing() {
                    // Relays the controller's no-H5-pages signal to both listeners; nothing goes
                    // to the relay.
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19606, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.notifyNothing();
                    }
                    if (externalListener != null) {
                        externalListener.notifyNothing();
                    }
                }
            });

            controller.setHideAlriLixListener(new OnHideAlriLixListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onHided(AlriLixConfig config) {
                    if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 19607, new Class[]{AlriLixConfig.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onHided(config);
                    }
                    if (externalListener != null) {
                        externalListener.onHided(config);
                    }
                    // The hidden web view's holder, built in onShowing, is released on hide and
                    // cleared, so the next show builds a fresh one.
                    PluginViewHolder holder = pluginView;
                    // The web view's own tag takes priority over the field. If the tag is absent
                    // or not a PluginViewHolder, holder becomes null and nothing is released.
                    // Example: page A shows, then page B, so pluginView is B's holder; hiding A
                    // releases A's tagged holder and leaves pluginView pointing at B.
                    if (config != null && config.webView != null) {
                        Object tag = config.webView.getTag(2131364322);
                        holder = tag instanceof PluginViewHolder ? (PluginViewHolder) tag : null;
                        // Clearing the tag makes a repeated hide of the same view find nothing, so
                        // the holder is released only once.
                        config.webView.setTag(2131364322, null);
                    }
                    if (holder != null) {
                        holder.release();
                        // The field is cleared only when it was this very holder, keeping a newer
                        // page's holder intact.
                        if (holder == pluginView) {
                            pluginView = null;
                        }
                    }

                    AlriLixData lcsModelData = null;
                    int pluginId = -1;
                    int signo = 0;
                    long msgId = 0;
                    if (config != null) {
                        pluginId = config.id;
                        lcsModelData = config.lcsModel;
                    }
                    if (lcsModelData != null) {
                        signo = lcsModelData.signo;
                        msgId = lcsModelData.msgId;
                    }
                    // Every hide is reported, with the same id, signo and msgId defaults as
                    // onShowSuccess.
                    SelviFenRelay.forwardLessonEvent(LessonType.LIVE_LESSON, signo, msgId, 1, "AlriLixUtil-onHided", pluginId);
                }
            });
        }
    }

    /**
     * Returns null once release() has run.
     */
    public AlriLixController getController() {
        return controller;
    }

    /**
     * Pending handler work is removed before the controller is released. Both fields are nulled,
     * so a second call does nothing. pluginView and the listeners are left untouched.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19600, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }

    /**
     * Forwards to optPlugin under the same guards as showPlugin; an empty constructor or a
     * released manager makes the call do nothing after logging.
     */
    public void loadPlugin(int lessonType, long lessonId, String constructor) {
        if (PatchProxy.proxy(new Object[]{new Integer(lessonType), new Long(lessonId), constructor}, this, changeQuickRedirect, false, 19597, new Class[]{Integer.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ErrorLogger.logError("AlriLixUtil.show constructor = [" + constructor + "]");
        if (!TextUtils.isEmpty(constructor) && controller != null) {
            controller.optPlugin(lessonType, lessonId, constructor);
        }
    }

    /**
     * Passing null detaches the external listener; every relay null-checks it.
     */
    public void setExternalListener(EmptyPluginListener externalListener) {
        this.externalListener = externalListener;
    }

}
