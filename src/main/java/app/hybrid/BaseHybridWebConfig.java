/*
 * Abstract default implementation of WebConfig that lets a subclass override only the hooks it
 * needs. Most methods give a neutral answer: the URL unchanged, an empty string, null, false, zero
 * or no action at all. The exceptions are hasDefineAction, which answers true, and
 * layoutChangeSwitch, which answers 1. recordBehavior and configDefaultOpenWindow first offer the
 * call to PatchProxy through the shared static changeQuickRedirect.
 */
package app.hybrid;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.hybrid.util.HyLogUtils;
import com.syronix.page.activity.BaseCacheHybridActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * Hybrid通用配置类，复用配置
 */
public abstract class BaseHybridWebConfig implements WebConfig {

    /**
     * Shared by all instances and handed to each PatchProxy.proxy call, so that a loaded patch can
     * take over those methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Deprecated and empty, so calling it has no effect.
     */
    @Deprecated
    public static void init(Application application) {

    }

    @Override
    @NonNull
    public String rewriteLoadUrl(@NonNull String url) {
        return url;
    }

    @Override
    @NonNull
    public String configRouteMappingFilePath() {
        return "";
    }

    /**
     * The share request is ignored and the callback is never called here, so a subclass must
     * override this to answer share calls.
     */
    @Override
    public void share(
            @NonNull Activity activity,
            String callbackPrefix,
            String title,
            String content,
            String imageUrl,
            String link,
            String shareType,
            List<Integer> shareList,
            HybridWebView.ReturnCallback callback
    ) {
    }

    /**
     * Not an override; the upload is ignored and the callback is never called.
     */
    public void bosUpload(@NonNull Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback callback) {

    }

    @Deprecated
    @Nullable
    @Override
    public String getCommonParams(@NonNull String name) {
        return "";
    }

    @Override
    @Nullable
    public WebAction getAction(@NonNull String url) {
        return null;
    }

    @Override
    @Nullable
    public String getCookie(@NonNull String cookie) {
        return null;
    }

    /**
     * Every action counts as defined, while isDefaultAction treats none as a default action.
     */
    @Override
    public boolean hasDefineAction(@NonNull String action) {
        return true;
    }

    @Override
    public boolean isDefaultAction(@NonNull WebAction action) {
        return false;
    }

    @Override
    @Nullable
    public String getExtraUserAgent() {
        return "";
    }

    @Override
    @Nullable
    public String getLandscapeWebActivity() {
        return "";
    }

    @Override
    public float getWebContainerPaddingPercent() {
        return 0f;
    }

    /**
     * If a patch handles the call, nothing is logged. Otherwise the count is boxed to fill %d: biz
     * "page", count 3, extras "1200" logs "Biz: page, number: 3, duration: 1200".
     */
    @Override
    public void recordBehavior(@NonNull String biz, int count, @NonNull String extras) {
        if (PatchProxy.proxy(new Object[]{biz, new Integer(count), extras}, this, changeQuickRedirect, false, 25266, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HyLogUtils.logger.i("HybridStat recordBehavior Biz: %s, number: %d, duration: %s", biz, Integer.valueOf(count), extras);
    }

    /**
     * Returns the simple class name "BaseCacheHybridActivity", without its package, unless a patch
     * supplies the string.
     */
    @NonNull
    @Override
    public String configDefaultOpenWindow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25265, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return BaseCacheHybridActivity.class.getSimpleName();
    }

    @Override
    public void goBackWindow(int count) {

    }

    @Override
    public int getGlobalPadSwitch() {
        return 0;
    }

    /**
     * Final, so subclasses cannot replace the null whitelist or the zero switch below.
     */
    @Nullable
    public final List<String> getHostNameWhiteList() {
        return null;
    }

    public final int getHostNameWhiteListSwitch() {
        return 0;
    }

    @Override
    public int layoutChangeSwitch() {
        return 1;
    }
}
