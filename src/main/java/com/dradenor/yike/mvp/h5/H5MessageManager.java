package com.dradenor.yike.mvp.h5;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradenor.yike.mvp.container.signal.v2.utils.SignalUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import lcs.model.LcsModel;
import logging.Logger2;

/**
 * The room's H5 interaction pages. Each FE signal (36002) opens (optype 1) or closes (optype 5)
 * the page of its pid: an open page is a web view in the interaction area that the room gives
 * through {@link IShowMsgResultListener}; closing tells the room the interaction ended.
 */
public final class H5MessageManager {

    public static final int OPTYPE_OPEN = 1;
    public static final int OPTYPE_CLOSE = 5;

    private static final Logger2 L = new Logger2("H5MessageManager", true);
    private static final H5MessageManager INSTANCE = new H5MessageManager();

    /** What the room gives the H5 pages and what it does when they end. */
    public interface IShowMsgResultListener {
        ViewGroup getPPTView();

        ViewGroup getLecture();

        ViewGroup getInteractShowArea();

        void recvCloseMsg(LcsModel lcsModel, long interactId);

        void resetUserResultView();

        boolean isShowRankingPlugin();

        void showRankingProgress();

        void closeRank();

        void showRankingResult();
    }

    /** The open pages, by pid. */
    public static final class H5Controller {
        private final Map<String, WebView> webViewMap = new LinkedHashMap<>();
        private Activity activity;

        public Map<String, WebView> getWebViewMap() {
            return webViewMap;
        }

        @SuppressLint("SetJavaScriptEnabled")
        WebView show(int pid, String url, ViewGroup container) {
            String key = String.valueOf(pid);
            WebView webView = webViewMap.get(key);
            if (webView == null) {
                if (activity == null || container == null) {
                    return null;
                }
                webView = new WebView(activity);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.setBackgroundColor(0);
                container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                webViewMap.put(key, webView);
            }
            webView.loadUrl(url);
            return webView;
        }

        /**
         * Opens a page over the whole screen of the room, for pages that no signal opens (such
         * as the evaluation page). The pid keys the page like a signal's page; type tells the
         * page where it was opened from; data goes to the page as its "nativeData" parameter.
         */
        public WebView show(String url, int pid, int type, JSONObject data, boolean bringToFront) {
            if (activity == null || url == null) {
                return null;
            }
            Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("type", String.valueOf(type));
            if (data != null) {
                builder.appendQueryParameter("nativeData", data.toString());
            }
            WebView webView = show(pid, builder.build().toString(),
                    (ViewGroup) activity.findViewById(android.R.id.content));
            if (webView != null && bringToFront) {
                webView.bringToFront();
            }
            return webView;
        }

        /** Closes the page of the pid. */
        public void hide(int pid) {
            WebView webView = webViewMap.remove(String.valueOf(pid));
            destroy(webView);
        }

        public void hideAll() {
            for (WebView webView : new ArrayList<>(webViewMap.values())) {
                destroy(webView);
            }
            webViewMap.clear();
        }

        private static void destroy(WebView webView) {
            if (webView == null) {
                return;
            }
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    private final H5Controller h5Controller = new H5Controller();
    private IShowMsgResultListener listener;
    private long courseId;
    private long lessonId;
    private long classId;
    private long groupId;
    private long liveRoomId;
    private int labelId;
    private String avatar;
    private boolean isPlayback;
    private long playbackTime;
    private boolean showAnim;

    private H5MessageManager() {
    }

    public static H5MessageManager getInstance() {
        return INSTANCE;
    }

    public void initData(Activity activity, long courseId, long lessonId, long classId, long groupId, long liveRoomId,
                         int labelId, String avatar, boolean isPlayback, long playbackTime,
                         IShowMsgResultListener listener, boolean showAnim) {
        h5Controller.hideAll();
        h5Controller.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.classId = classId;
        this.groupId = groupId;
        this.liveRoomId = liveRoomId;
        this.labelId = labelId;
        this.avatar = avatar;
        this.isPlayback = isPlayback;
        this.playbackTime = playbackTime;
        this.listener = listener;
        this.showAnim = showAnim;
    }

    public H5Controller getH5Controller() {
        return h5Controller;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    /** Opens or closes the page that a FE signal names. */
    public void insertLcsModel(LcsModel model) {
        if (model == null || listener == null) {
            return;
        }
        JSONObject body;
        try {
            body = new JSONObject(model.data);
        } catch (Exception e) {
            L.e("insertLcsModel", "bad signal body: " + model.data);
            return;
        }
        int pid = SignalUtil.parsePid(model);
        int optype = body.optInt("optype");
        if (optype == OPTYPE_OPEN) {
            JSONObject page = body.optJSONObject("webBudelData");
            String url = page == null ? "" : page.optString("newUrl", "");
            if (TextUtils.isEmpty(url) && page != null) {
                url = page.optString("url", "");
            }
            if (TextUtils.isEmpty(url)) {
                L.e("insertLcsModel", "open without url, pid " + pid);
                return;
            }
            listener.resetUserResultView();
            h5Controller.show(pid, appendRoomInfo(url), listener.getInteractShowArea());
            if (listener.isShowRankingPlugin()) {
                listener.showRankingProgress();
            }
        } else if (optype == OPTYPE_CLOSE) {
            h5Controller.hide(pid);
            listener.recvCloseMsg(model, SignalUtil.getInteractId(model));
            if (listener.isShowRankingPlugin()) {
                listener.showRankingResult();
            }
        }
    }

    private String appendRoomInfo(String url) {
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        sb.append("courseId=").append(courseId)
                .append("&lessonId=").append(lessonId)
                .append("&classId=").append(classId)
                .append("&groupId=").append(groupId)
                .append("&liveRoomId=").append(liveRoomId)
                .append("&labelId=").append(labelId)
                .append("&isPlayback=").append(isPlayback ? 1 : 0);
        if (isPlayback) {
            sb.append("&playbackTime=").append(playbackTime);
        }
        return sb.toString();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        L.i("onActivityResult", "request " + requestCode + ", result " + resultCode);
    }

    public void onResume() {
        for (WebView webView : h5Controller.webViewMap.values()) {
            webView.onResume();
        }
    }

    public void onPause() {
        for (WebView webView : h5Controller.webViewMap.values()) {
            webView.onPause();
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void release() {
        h5Controller.hideAll();
        h5Controller.activity = null;
        if (listener != null) {
            listener.closeRank();
        }
        listener = null;
    }
}
