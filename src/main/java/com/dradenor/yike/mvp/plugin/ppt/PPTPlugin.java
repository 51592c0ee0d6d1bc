package com.dradenor.yike.mvp.plugin.ppt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalServiceImpl;
import com.dradenor.yike.mvp.plugin.ppt.input.PPTInfo;
import com.dradenor.yike.mvp.plugin.ppt.input.PPTRequest;
import com.dradenor.yike.mvp.plugin.ppt.util.WebViewJsControl;
import com.dradenor.yike.mvp.plugin.ppt.view.LectureView;
import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import java.io.File;

import controller.ControllerProvider;

/**
 * The courseware of a class: a page (the lesson's courseware path, a local folder's index.html or
 * a web address) in a LectureView, whose status view shows loading, failure (a tap reloads the
 * class through the request) and, once the page is loaded, nothing. Data goes into the page
 * through its functions; the video areas lie over it.
 */
public class PPTPlugin extends PluginPresenterV2<LiveBaseActivity> {

    /** The presenter side of the courseware, holding its view. */
    public final class PPTPresenter {
        public PPTView getPptView() {
            return pptView;
        }
    }

    /** The view side of the courseware. */
    public final class PPTView {
        public LectureView getPPTContainerView() {
            return lectureView;
        }
    }

    private final PPTInfo info;
    private final PPTRequest request;
    private final CourseWareComponentDiffConfigure diffConfigure;
    private final PPTPresenter presenter = new PPTPresenter();
    private final PPTView pptView = new PPTView();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LectureView lectureView;
    private WebView webView;
    private boolean pageLoaded;
    private boolean pageFailed;

    @SuppressLint("SetJavaScriptEnabled")
    public PPTPlugin(PPTInfo info, PPTRequest request, CourseWareComponentDiffConfigure diffConfigure) {
        super(info.activity);
        this.info = info;
        this.request = request;
        this.diffConfigure = diffConfigure;
        lectureView = new LectureView(info.activity) {
            @SuppressWarnings("unchecked")
            @Override
            public <StatusView extends PPTStatusView> StatusView generatePptStatusView(android.content.Context context) {
                if (PPTPlugin.this.diffConfigure != null) {
                    return (StatusView) PPTPlugin.this.diffConfigure.configPptStatusView(context);
                }
                return super.generatePptStatusView(context);
            }

            @Override
            public int getRadiusInDp() {
                return PPTPlugin.this.diffConfigure != null ? PPTPlugin.this.diffConfigure.configRadius() : super.getRadiusInDp();
            }
        };
        lectureView.getPPTStatusView().setListener(() -> {
            if (this.request != null) {
                this.request.refresh();
            }
            loadPage();
        });
        webView = new WebView(info.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageFailed) {
                    return;
                }
                pageLoaded = true;
                lectureView.getPPTStatusView().showPPTStatusView(PPTStatusView.NORMAL, null);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageFailed = true;
                pageLoaded = false;
                lectureView.getPPTStatusView().showPPTStatusView(PPTStatusView.LOAD_FAIL, null);
            }
        });
        lectureView.addLectureContentView(webView);
        loadPage();
    }

    static String pageUrl(String pathInfo) {
        if (TextUtils.isEmpty(pathInfo)) {
            return null;
        }
        if (pathInfo.startsWith("http://") || pathInfo.startsWith("https://") || pathInfo.startsWith("file:")) {
            return pathInfo;
        }
        File path = new File(pathInfo);
        return Uri.fromFile(path.isDirectory() ? new File(path, "index.html") : path).toString();
    }

    private void loadPage() {
        String url = pageUrl(info.pathInfo);
        pageLoaded = false;
        pageFailed = false;
        if (url == null) {
            lectureView.getPPTStatusView().showPPTStatusView(PPTStatusView.LOAD_FAIL, null);
            return;
        }
        lectureView.getPPTStatusView().showPPTStatusView(PPTStatusView.LOADING, null);
        webView.loadUrl(url);
    }

    public PPTPresenter getPresenter() {
        return presenter;
    }

    public ViewGroup getPPTContainerView() {
        return lectureView;
    }

    public ViewGroup getVideoArea(int renderType) {
        return lectureView == null ? null : lectureView.getVideoArea(renderType);
    }

    public void injectCourseWareData(String type, String json) {
        WebViewJsControl.jsTouch(webView, type, json);
    }

    /** A loaded page with no status cover can be captured. */
    public boolean isCanCapture() {
        return pageLoaded && lectureView.getPPTStatusView().getPptStatus() == PPTStatusView.NORMAL;
    }

    /** Results of pages the courseware opened go back into it. */
    public void onGetActivityResult(int requestCode, int resultCode, Intent data) {
        injectCourseWareData("onActivityResult", "{\"requestCode\":" + requestCode + ",\"resultCode\":" + resultCode + "}");
    }

    /** A praise text over the courseware for a few seconds. */
    public void showPraise(String text) {
        if (lectureView == null) {
            return;
        }
        TextView praise = new TextView(info.activity);
        praise.setText(text);
        praise.setTextColor(Color.WHITE);
        praise.setBackgroundColor(Color.parseColor("#CCFF7A1A"));
        praise.setPadding(24, 12, 24, 12);
        lectureView.addView(praise, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        handler.postDelayed(() -> {
            if (lectureView != null) {
                lectureView.removeView(praise);
            }
        }, 3000);
    }

    public void registerReceiver(SignalConsumer receiver) {
        ComponentSignalServiceImpl signalService = ControllerProvider.getInstance().getService(ComponentSignalServiceImpl.class);
        if (signalService != null) {
            signalService.registerSignalConsumer(receiver);
        }
    }

    public void unRegisterReceiver(SignalConsumer receiver) {
        ComponentSignalServiceImpl signalService = ControllerProvider.getInstance().getService(ComponentSignalServiceImpl.class);
        if (signalService != null) {
            signalService.unRegisterSignalConsumer(receiver);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        lectureView = null;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        release();
    }
}
