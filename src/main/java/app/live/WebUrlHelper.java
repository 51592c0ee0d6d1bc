/*
 * Opens web pages. buildUrl substitutes a default cart-list page for an empty url, then appends
 * the fr, lastfrom and logpath query parameters, and both start methods hand the finished url to
 * LivePageJumper. createWebIntent takes a separate path: it builds an Intent through IntentService
 * with no default url and no extra parameters. Each method first offers its arguments to
 * PatchProxy and returns its result when it is supported.
 */
package app.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.config2.LiveCommonHelper;
import app.dalrafen.LivePageJumper;
import app.context2.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.intent.IntentEnum;
import com.syronix.spi.service.intent.IntentService;

/**
 * 跳转web的帮助类
 */
public class WebUrlHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String orDefaultUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 13466, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default page.
        if (TextUtils.isEmpty(url)) {
            // web的购物车
            return LiveCommonHelper.getWebViewUrl2("/goods/na/course/cartlist");
        }
        return url;
    }

    private static String buildUrl(String url, String fr, String lastfrom, String logpath) {
        Object[] objArr = {url, fr, lastfrom, logpath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 13463, new Class[]{String.class, String.class, String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String url1 = orDefaultUrl(url);
        // Parameters are appended in a fixed order, fr then lastfrom then logpath, each call
        // working on the previous result; how null values are handled is up to
        // UrlUtils.appendQueryParam.
        String param = UrlUtils.appendQueryParam(url1, "fr", fr);
        param = UrlUtils.appendQueryParam(param, "lastfrom", lastfrom);
        param = UrlUtils.appendQueryParam(param, "logpath", logpath);
        return param;
    }

    public static void startWebActivityForResult(Activity activity, String url, String fr, String lastfrom, String logpath, int requestCode) {
        Object[] objArr = {activity, url, fr, lastfrom, logpath, new Integer(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 13465, new Class[]{Activity.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Differs from startWebActivity only in the LivePageJumper entry point and the requestCode
        // passed along.
        String fullUrl = buildUrl(url, fr, lastfrom, logpath);
        LivePageJumper.jumpByCacheSwitch(activity, fullUrl, requestCode);
    }

    public static void startWebActivity(Activity activity, String url, String fr, String lastfrom, String logpath) {
        Object[] objArr = {activity, url, fr, lastfrom, logpath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 13464, new Class[]{Activity.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String fullUrl = buildUrl(url, fr, lastfrom, logpath);
        LivePageJumper.jumpByCacheHusk(activity, fullUrl);
    }

    public static Intent createWebIntent(String inputUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputUrl}, null, changeQuickRedirect, true, 13462, new Class[]{String.class}, Intent.class);
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        } else {
            Bundle bundle = new Bundle();
            // The parent app gets a WEBURL intent keyed 'gotourl'; otherwise a ZYB_INTENT keyed
            // 'INPUT_ZYB_URL' is built. An exception from either path is printed and null is
            // returned, so callers receive null on failure.
            if (LiveCommonHelper.isParentApp()) {
                bundle.putString("gotourl", inputUrl);
                try {
                    return ServiceProvider.get(IntentService.class).createIntent(IntentEnum.WEBURL, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bundle.putString("INPUT_ZYB_URL", inputUrl);
                try {
                    return ServiceProvider.get(IntentService.class).createIntent(IntentEnum.ZYB_INTENT, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
