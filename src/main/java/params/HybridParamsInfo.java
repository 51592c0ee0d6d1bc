package params;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syronix.action.core.CoreShareWebAction;

import java.io.Serializable;

/**
 * What a hybrid (web) page is opened with: read from the opening intent's extras, or copied from a
 * whole HybridParamsInfo under the extra "HybridParamsInfo", then from the query of its URL.
 * Pages set the later fields (load and page type, web view state) as they run.
 */
public class HybridParamsInfo implements Serializable {
    public static final String EXTRA = "HybridParamsInfo";

    /** The URL as given, and the URL to load (inputUrl once parsed, then rewritten by loaders). */
    public String inputUrl = "";
    public String url = "";
    /** The page's own URL as it was opened (inputUrl at parse time). */
    public String pageUrl = "";
    /** HTML to show when there is no URL to load. */
    public String htmlData = "";
    /** 1: the page is POSTed with postData. */
    public int requestMethod;
    public String postData = "";
    public int screenOrientation;
    public int landscape;
    public boolean isShare;
    public boolean stayApp;
    public int pageMode;
    public int mode;
    public int webViewType;
    public int loadType;
    public int pageType;
    public int webViewCreated;
    public boolean backToIndex;
    public boolean hideErrorBar;
    public boolean skipErrorTitleBar;
    public boolean keepAliveInBackground;
    public boolean keepPluginAlive;
    public String routerSource = "";
    public String fallbackRouter = "";
    /** The confirm dialog shown on leaving; exitButtonType 0 makes its positive button exit. */
    public String dialogTitle = "";
    public String dialogContent = "";
    public String dialogPositiveText = "";
    public String dialogNegativeText = "";
    public int exitButtonType;
    /** Window switches from the URL: keep the screen on, full screen (1), follow the sensor (1),
     * hide the navigation bar (1) or show it (0); -1 leaves the bar as it is. */
    public boolean keepScreenOn;
    public int fullScreen;
    public int sensorOrientation;
    public int hideNavigationBar = -1;
    /** Landscape whatever else is asked; statusBarStyle 0 dark status bar text, 1 white, -1 as it is. */
    public boolean forceLandscape;
    public int statusBarStyle = -1;
    /** The web view's look and loading: a background colour ("#rrggbb" or "0xrrggbb"), long press
     * blocked, page fitted to the width, images loaded, unknown schemes ignored, and, with
     * customCache, cacheStrategy 1 cache first, 2 no cache, else normal. */
    public String backgroundColor = "";
    public boolean blockLongClick;
    public boolean fitWidth;
    public boolean loadImages;
    public boolean ignoreUnknownProtocol;
    public boolean customCache;
    public int cacheStrategy;
    /** How the page's web view shows it, and whether it may load from the page cache. */
    public int displayMode;
    public boolean cacheEnabled;
    /** What the page's share button shares: the bean (when shareByBean), else shareInfo, else the
     * page's query. */
    public boolean shareByBean;
    public CoreShareWebAction.CommonShareBean shareBean;
    public ShareInfo shareInfo;
    public boolean shareByQuery;

    /** A share set up for the page. */
    public static class ShareInfo implements Serializable {
    }

    /** The params of a page opened by URL alone. */
    public static HybridParamsInfo parse(String url) {
        HybridParamsInfo info = new HybridParamsInfo();
        info.inputUrl = nonNull(url);
        info.parseUrlParams();
        return info;
    }

    public static HybridParamsInfo create(String url) {
        return parse(url);
    }

    public static HybridParamsInfo fromUrl(String url) {
        return parse(url);
    }

    public void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Serializable whole = intent.getSerializableExtra(EXTRA);
        if (whole instanceof HybridParamsInfo) {
            copyFrom((HybridParamsInfo) whole);
        }
        if (intent.hasExtra("url")) {
            inputUrl = nonNull(intent.getStringExtra("url"));
        }
        if (intent.hasExtra("inputHtml")) {
            htmlData = nonNull(intent.getStringExtra("inputHtml"));
        }
        landscape = intent.getIntExtra("isLandscape", landscape);
        screenOrientation = intent.getIntExtra("landscapeType", screenOrientation);
        requestMethod = intent.getIntExtra("postFunction", requestMethod);
        if (intent.hasExtra("postParam")) {
            postData = nonNull(intent.getStringExtra("postParam"));
        }
        keepAliveInBackground = intent.getBooleanExtra("keep", keepAliveInBackground);
        if (intent.hasExtra("dialogTitle")) {
            dialogTitle = nonNull(intent.getStringExtra("dialogTitle"));
            dialogContent = nonNull(intent.getStringExtra("dialogSubTitle"));
            dialogPositiveText = nonNull(intent.getStringExtra("dialogPositiveText"));
            dialogNegativeText = nonNull(intent.getStringExtra("dialogNegativeText"));
            exitButtonType = intent.getIntExtra("dialogCloseBtn", exitButtonType);
        }
        parseUrlParams();
    }

    /** Reads the switches that the URL's query carries; the URL to load is the input URL. */
    public void parseUrlParams() {
        url = inputUrl;
        pageUrl = inputUrl;
        if (TextUtils.isEmpty(inputUrl)) {
            return;
        }
        Uri uri;
        try {
            uri = Uri.parse(inputUrl);
            if (!uri.isHierarchical()) {
                return;
            }
        } catch (RuntimeException e) {
            return;
        }
        backToIndex = flag(uri, "backToIndex", backToIndex);
        hideErrorBar = flag(uri, "hideErrorBar", hideErrorBar);
        skipErrorTitleBar = flag(uri, "skipErrorTitleBar", skipErrorTitleBar);
        keepPluginAlive = flag(uri, "keepPluginAlive", keepPluginAlive);
        keepAliveInBackground = flag(uri, "keepAlive", keepAliveInBackground);
        webViewType = number(uri, "webViewType", webViewType);
        keepScreenOn = flag(uri, "keepScreenOn", keepScreenOn);
        fullScreen = number(uri, "fullScreen", fullScreen);
        sensorOrientation = number(uri, "sensorOrientation", sensorOrientation);
        hideNavigationBar = number(uri, "hideNavigationBar", hideNavigationBar);
        forceLandscape = flag(uri, "forceLandscape", forceLandscape);
        statusBarStyle = number(uri, "statusBarStyle", statusBarStyle);
        String color = uri.getQueryParameter("backgroundColor");
        if (color != null) {
            backgroundColor = color;
        }
        blockLongClick = flag(uri, "blockLongClick", blockLongClick);
        fitWidth = flag(uri, "fitWidth", fitWidth);
        loadImages = flag(uri, "loadImages", loadImages);
        ignoreUnknownProtocol = flag(uri, "ignoreUnknownProtocol", ignoreUnknownProtocol);
        customCache = flag(uri, "customCache", customCache);
        cacheStrategy = number(uri, "cacheStrategy", cacheStrategy);
        String source = uri.getQueryParameter("routerSource");
        if (source != null) {
            routerSource = source;
        }
        String fallback = uri.getQueryParameter("fallbackRouter");
        if (fallback != null) {
            fallbackRouter = fallback;
        }
    }

    private void copyFrom(HybridParamsInfo o) {
        inputUrl = o.inputUrl;
        url = o.url;
        pageUrl = o.pageUrl;
        htmlData = o.htmlData;
        requestMethod = o.requestMethod;
        postData = o.postData;
        screenOrientation = o.screenOrientation;
        landscape = o.landscape;
        isShare = o.isShare;
        stayApp = o.stayApp;
        pageMode = o.pageMode;
        mode = o.mode;
        webViewType = o.webViewType;
        loadType = o.loadType;
        pageType = o.pageType;
        backToIndex = o.backToIndex;
        hideErrorBar = o.hideErrorBar;
        skipErrorTitleBar = o.skipErrorTitleBar;
        keepAliveInBackground = o.keepAliveInBackground;
        keepPluginAlive = o.keepPluginAlive;
        routerSource = o.routerSource;
        fallbackRouter = o.fallbackRouter;
        dialogTitle = o.dialogTitle;
        dialogContent = o.dialogContent;
        dialogPositiveText = o.dialogPositiveText;
        dialogNegativeText = o.dialogNegativeText;
        exitButtonType = o.exitButtonType;
        keepScreenOn = o.keepScreenOn;
        fullScreen = o.fullScreen;
        sensorOrientation = o.sensorOrientation;
        hideNavigationBar = o.hideNavigationBar;
        forceLandscape = o.forceLandscape;
        statusBarStyle = o.statusBarStyle;
        backgroundColor = o.backgroundColor;
        blockLongClick = o.blockLongClick;
        fitWidth = o.fitWidth;
        loadImages = o.loadImages;
        ignoreUnknownProtocol = o.ignoreUnknownProtocol;
        customCache = o.customCache;
        cacheStrategy = o.cacheStrategy;
        displayMode = o.displayMode;
        cacheEnabled = o.cacheEnabled;
        shareByBean = o.shareByBean;
        shareBean = o.shareBean;
        shareInfo = o.shareInfo;
        shareByQuery = o.shareByQuery;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static boolean flag(Uri uri, String name, boolean fallback) {
        String v = uri.getQueryParameter(name);
        return v == null ? fallback : "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    private static int number(Uri uri, String name, int fallback) {
        String v = uri.getQueryParameter(name);
        if (v == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
