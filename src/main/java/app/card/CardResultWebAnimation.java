/*
 * 大卡作答正确的反馈：透明网页叠在课程布局上，连对次数为 2 到 30 时再叠一段 Lottie 连对动画。The views are inflated on the first show
 * and reused afterwards. Each show adds the container to the parent and loads the feedback page.
 * hide removes the container; it runs either when called directly or when the page sends its close
 * action. release hides and then drops the activity, parent and container references.
 */
package app.card;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.welralix.lottie.LottieAnimationView;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONObject;

import app.config2.LiveCommonHelper;
import app.context2.UrlUtils;
import logging.Logger2;
import com.baidu.homework.R;

/**
 * 大卡对错—H5动效
 */
public class CardResultWebAnimation extends AnimatedCardBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 连对次数 2~30 对应的动画，下标为连对次数减 2
    private int[] animationResIds = {R.raw.card_top_correct_2, R.raw.card_top_correct_3, R.raw.card_top_correct_4,
            R.raw.card_top_correct_5, R.raw.card_top_correct_6, R.raw.card_top_correct_7, R.raw.card_top_correct_8,
            R.raw.card_top_correct_9, R.raw.card_top_correct_10, R.raw.card_top_correct_11, R.raw.card_top_correct_12,
            R.raw.card_top_correct_13, R.raw.card_top_correct_14, R.raw.card_top_correct_15, R.raw.card_top_correct_16,
            R.raw.card_top_correct_17, R.raw.card_top_correct_18, R.raw.card_top_correct_19, R.raw.card_top_correct_20,
            R.raw.card_top_correct_21, R.raw.card_top_correct_22, R.raw.card_top_correct_23, R.raw.card_top_correct_24,
            R.raw.card_top_correct_25, R.raw.card_top_correct_26, R.raw.card_top_correct_27, R.raw.card_top_correct_28,
            R.raw.card_top_correct_29, R.raw.card_top_correct_30};

    /**
     * activity is used only to inflate the layout, and parent is the view group the container is
     * added to and removed from.
     */
    private Activity activity;
    private ViewGroup parent;
    private View container;
    private CacheHybridWebView webView;
    private LottieAnimationView animationView; // 动画

    /**
     * @param parent 布局容器
     */
    public CardResultWebAnimation(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }


    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20447, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a root, so show and hide can attach it to parent and detach it any
        // number of times.
        container = LayoutInflater.from(activity).inflate(R.layout.livecommon_card_animation_web, null);
        animationView = container.findViewById(R.id.animation_view);
        webView = container.findViewById(R.id.lecturer_vip_card_webview);
        // 透明背景
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Clearing both the colour and the drawable alpha lets the lesson content show through the
        // page.
        webView.getBackground().setAlpha(0);
    }

    /**
     * 展示【作答正确】动画
     */
    @Override
    public void show(int credit, int correctNumber) {
        if (PatchProxy.proxy(new Object[]{new Integer(credit), new Integer(correctNumber)}, this, changeQuickRedirect, false, 20448, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger2.log("CardResultWebAnimation , show credit=[" + credit + "] correctNumber=[" + correctNumber + "]");
        // Only the first show inflates the views. Later shows reuse the same container, which hide
        // has already detached.
        if (container == null) {
            initView();
        }

        // 把布局加载到容器中
        parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 使用动画url
        String url = LiveCommonHelper.getHost3()
                + "/static/hy/live-plugin-v2/feedback.html#/?animType=1&title=%E7%BB%A7%E7%BB%AD%E5%8A%AA%E5%8A%9B&description=%E5%95%8A%E4%B8%89%E7%AD%89%E5%A5%96&correct=1";
        // The address is the host prefix plus a fixed path and query, with device parameters
        // appended. credit is only logged and is not sent to the page.
        webView.loadUrl(UrlUtils.appendDeviceParams(url));

        // The streak animation starts hidden and is capped at 90% of its length. Counts of 0, 1 or
        // above 30 therefore show only the web page.
        animationView.setVisibility(View.GONE);
        animationView.setMaxProgress(0.9f);
        // 连对次数为 2~30 时播放对应的动画
        if (correctNumber > 1 && correctNumber <= 30) {
            animationView.setVisibility(View.VISIBLE);
            // The index is the count minus 2: a count of 2 picks the first entry, and 30 picks the
            // 29th, which is the last.
            animationView.setAnimation(animationResIds[(correctNumber - 2)]);
            animationView.playAnimation();
        }

        // A listener is added on every show. The page's liveMathsCloseAnswerResult action closes
        // the overlay through hide, and all other action ids are ignored.
        webView.addActionListener(new HybridWebView.ActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAction(String actionId, JSONObject json, HybridWebView.ReturnCallback callback) {
                if (PatchProxy.proxy(new Object[]{actionId, json, callback}, this, changeQuickRedirect, false, 20451, new Class[]{String.class, JSONObject.class, HybridWebView.ReturnCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (actionId.equals("liveMathsCloseAnswerResult")) {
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
     * 从容器中移除动画布局
     */
    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20449, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view is removed only while both the container and the parent are set, so hide after
        // release does nothing.
        if (container != null && parent != null && container != null) {
            parent.removeView(container);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20450, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // hide must run before the references are cleared, because it needs parent and container
        // to detach the view.
        hide();
        activity = null;
        parent = null;
        container = null;
    }
}
