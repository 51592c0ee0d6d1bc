/*
 * 大卡答错的 H5 动效：把调用方给出的地址加载成透明网页，叠在课程布局上，并把网页动作交给混合动作注册表处理。show registers this object with
 * MessageSender, inflates the page when needed and attaches it. While the object is registered,
 * the stopOpenPkProgress subscriber forwards a stop message to the page. hide releases the web
 * view, detaches the layout, sets rootView to null so the next show builds a new page, and
 * unregisters. release hides and clears the remaining references.
 */
package app.card;

import eventbus.Subscribe;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.event.MessageSender;
import app.event.TaggedValue;
import app.hybrid.UrlSigner;
import com.baidu.homework.activity.live.web.LiveCacheHybridActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import org.greenrobot.eventbus.ThreadMode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.action.HybridActionManager;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import app.context2.UrlUtils;
import logging.Logger2;
import com.baidu.homework.R;

/**
 * 大卡对错—H5动效
 */
public class CardWrongWebAnimation extends CardAnimation {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private ViewGroup container;
    private View rootView;
    private CacheHybridWebView webView;

    /**
     * @param container 布局容器
     */
    public CardWrongWebAnimation(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20471, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(activity).inflate(R.layout.livecommon_card_animation_web, null);
        webView = rootView.findViewById(R.id.lecturer_vip_card_webview);
        // 透明背景
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        // Configures the web view through UrlSigner with 1. Pages that open a new window use
        // LiveCacheHybridActivity.
        UrlSigner.configure(webView, 1);
        webView.setOpenWindowClassName(LiveCacheHybridActivity.class.getCanonicalName());

    }

    /**
     * 展示【作答错误】动画
     *
     * @param url 动画页面地址
     * @param errorPrompt 是否显示错题加题本提示 - 0否 1是
     */
    @Override
    public void show(String url, int errorPrompt) {
        if (PatchProxy.proxy(new Object[]{url, new Integer(errorPrompt)}, this, changeQuickRedirect, false, 20472, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Registers for events from MessageSender so the subscriber below can be called; hide
        // unregisters with removeIfPresent.
        MessageSender.addIfAbsent(this);
        Logger2.log("CardWrongAnimation , show url=[" + url + "] errorPrompt=[" + errorPrompt + "]");
        // rootView is null on the first show and after every hide, so each show that follows a
        // hide inflates a new layout and web view.
        if (rootView == null) {
            initView();
        }

        // 把布局加载到容器中
        container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Device parameters are appended to the caller's url before it is loaded.
        webView.loadUrl(UrlUtils.appendDeviceParams(url));
        webView.addActionListener(new HybridWebView.ActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAction(String actionId, JSONObject json, HybridWebView.ReturnCallback callback) {
                if (PatchProxy.proxy(new Object[]{actionId, json, callback}, this, changeQuickRedirect, false, 20476, new Class[]{String.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Actions the hybrid registry knows are stored on the web view and run against the
                // activity. If the action throws JSONException, it is removed again.
                WebAction webAction = HybridActionManager.getInstance().getWebAction(webView, actionId);
                if (webAction != null) {
                    webView.putAction(webAction);
                    try {
                        webAction.onAction(activity, json, callback);
                    } catch (JSONException e) {
                        webView.removeAction(webAction);
                    }
                }
                // The close action is checked separately, so it hides the overlay whether or not
                // the registry also handles it.
                if (actionId.equals("liveMathsCloseAnswerResult")) {
                    Logger2.log("CardWrongAnimation , show clear");
                    hide();
                }
            }
        });
    }

    /**
     * No callback is kept, so this animation reports nothing back to the caller.
     */
    @Override
    public void setCallback(ResultCallback callback) {
    }

    /**
     * Runs on the main thread. Before the first show webView is null, so the event is ignored.
     */
    @Subscribe(eventId = 47, threadMode = ThreadMode.MAIN)
    public void stopOpenPkProgress(TaggedValue value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 20473, new Class[]{TaggedValue.class}, Void.TYPE).isSupported) {
            return;
        }
        if (webView == null) {
            return;
        }
        // 通知H5停止PK进度
        Logger2.log("action_type , stop_open_pk_progress");
        // Sends the page a JSON message whose action_type is stop_open_pk_progress, with empty
        // data.
        webView.callNativeCallback("{\"action_type\":\"stop_open_pk_progress\",\"data\":" + "{}}");

    }

    /**
     * 释放H5页面并从容器中移除布局
     */
    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20474, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns early when nothing is shown, so a hide before show or a second hide does
        // nothing.
        if (rootView == null) {
            return;
        }
        // The web view is released before its layout is detached. Setting rootView to null makes
        // the next show inflate a fresh layout and web view.
        webView.release();
        if (container != null && rootView != null) {
            container.removeView(rootView);
            rootView = null;
        }
        MessageSender.removeIfPresent(this);
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20475, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hide needs container and rootView, so it must run before those references are cleared.
        hide();
        activity = null;
        container = null;
        rootView = null;
    }

}
