package app.hybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.syronix.baseutil.BaseUtils;
import com.syronix.widget.CacheHybridWebView;

import app.config2.LiveCommonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Web view set-up shared by the live pages: the core action set a page may call, the app's
 * cookies for a page URL, the base URL of inline HTML, and the anti-spam sign of an H5 URL.
 */
public class UrlSigner {

    /** Lets the page call the given set of core hybrid actions. */
    public static void configure(CacheHybridWebView webView, int coreAction) {
        if (webView != null) {
            webView.useHybridCoreAction(coreAction);
        }
    }

    public static void setupWebView(CacheHybridWebView webView, int coreAction) {
        configure(webView, coreAction);
    }

    public static void applySigning(CacheHybridWebView webView, int coreAction) {
        configure(webView, coreAction);
    }

    /**
     * Returns url with "sign" appended, made over its sorted query pairs; null when url has no
     * query or signing gives nothing, so the caller keeps the plain URL.
     */
    public static String sign(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        List<String> pairs = new ArrayList<>();
        for (String pair : query.split("&")) {
            if (!pair.isEmpty()) {
                pairs.add(Uri.decode(pair));
            }
        }
        Collections.sort(pairs);
        String sign = BaseUtils.signParams(pairs);
        if (TextUtils.isEmpty(sign)) {
            return null;
        }
        return url + "&sign=" + Uri.encode(sign);
    }

    public static Context getContext() {
        return LiveCommonHelper.getApplication();
    }

    /** Base URL for inline HTML: the app's web host, so relative links and cookies resolve there. */
    public static String getBaseUrl() {
        return LiveCommonHelper.getHost3();
    }

    public static String showTopDownloadingView() {
        return getBaseUrl();
    }

    /** Path put after the referring host: the site's root. */
    public static String getPath() {
        return "";
    }

    /** Copies the app's cookies for url's host into the web view's cookie store. */
    public static void syncCookies(CacheHybridWebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        String cookies = LiveCommonHelper.getCookies2(host);
        if (TextUtils.isEmpty(cookies)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookies.split(";")) {
            if (!TextUtils.isEmpty(cookie.trim())) {
                cookieManager.setCookie(url, cookie.trim());
            }
        }
        cookieManager.flush();
    }
}
