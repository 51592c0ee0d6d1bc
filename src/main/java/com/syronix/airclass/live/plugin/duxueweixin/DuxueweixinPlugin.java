/*
 * Shows a right-aligned contact popup over a live class that slides in and hides itself after ten
 * seconds or when the close button is clicked. The copy button either opens a WeChat mini program
 * or copies a WeChat id to the clipboard. showPopup stores the contact data, rebuilds the view,
 * adds it to the host's parent view, starts the slide-in and schedules message 1 on hideHandler.
 * animatePopup and the listener built in createSlideAnimation share animState, which drops new
 * slides while one runs. The slide-out's end calls removePopupView, which nulls popupView so
 * isPopupHidden turns true.
 */
package com.syronix.airclass.live.plugin.duxueweixin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.Scservicewx;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;

import app.config2.LiveCommonHelper;
import app.live.WxConfig;
import app.stat.StatKeys;
import livehost.ViewHostContainer;
import logging.DebugLogger;
import com.syronix.airclass.live.R;

public class DuxueweixinPlugin extends BasePluginPresenter implements View.OnClickListener {

    /**
     * Passed to every PatchProxy.proxy call below; each method returns early when that call
     * reports it as handled.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveBaseActivity activity;
    private View popupView;
    private ImageView closeButton;
    private TextView copyButton;
    private RelativeLayout animatedLayout;

    private ViewHostContainer viewHost;
    /**
     * 0 after showPopup resets it, 1 from a slide's start until its end, 2 once it has ended; only
     * 1 makes animatePopup drop a request.
     */
    private int animState = 0;
    /**
     * Set by showPopup and read when the copy button is clicked; the buttons only exist after
     * showPopup, so it is set by then.
     */
    private Scservicewx contactInfo;
    private long courseId, teacherId, lessonId;

    public DuxueweixinPlugin(LiveBaseActivity activity, ViewHostContainer viewHost, long courseId, long teacherId, long lessonId) {
        super(activity);
        this.activity = activity;
        this.viewHost = viewHost;
        this.courseId = courseId;
        this.teacherId = teacherId;
        this.lessonId = lessonId;
    }

    public long getCourseId() {
        return courseId;
    }

    /**
     * Handles the delayed auto-hide; it ignores msg.what, so any message posted here slides the
     * popup out if it is still attached.
     */
    Handler hideHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 19513, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (!isPopupHidden()) {
                animatePopup(false);
            }
        }
    };

    public void showPopup(Scservicewx contactInfo) {
        if (PatchProxy.proxy(new Object[]{contactInfo}, this, changeQuickRedirect, false, 19502, new Class[]{Scservicewx.class}, Void.TYPE).isSupported) {
            return;
        }
        this.contactInfo = contactInfo;

        // Cancels a pending auto-hide and stops a running slide, so a repeated call starts from a
        // fresh view; animState goes back to 0 so a 1 left by an earlier slide cannot block the
        // new slide-in.
        hideHandler.removeMessages(1);
        if (animatedLayout != null) {
            animatedLayout.clearAnimation();
        }
        removePopupView();
        animState = 0;
        // 加载 LayoutInflater 中的视图
        popupView = LayoutInflater.from(activity).inflate(R.layout.plugin_duxue_weixin, null);
        closeButton = popupView.findViewById(R.id.plugin_duxue_weixin_close_button);
        copyButton = popupView.findViewById(R.id.plugin_duxue_weixin_copy_button);
        animatedLayout = popupView.findViewById(R.id.plugin_duxue_weixin_animated_layout);

        // 设置监听器
        closeButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        // 将视图放置到屏幕的特定区域
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  // 将视图放置到屏幕右方
        viewHost.getParetView().addView(popupView, layoutParams);

        animatePopup(true);

        // Auto-hide after 10 * 1000 = 10000 ms; if close was clicked before then, the slide-out
        // has already removed the view and this message finds the popup hidden and does nothing.
        hideHandler.sendEmptyMessageDelayed(1, 10 * 1000);
        StatisticsBase.onNlogStatEvent(StatKeys.weixinShow.name, new String[]{"teacherID", teacherId + "", "lessonID", lessonId + ""});
    }

    public boolean isPopupHidden() {
        return popupView == null;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19507, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.plugin_duxue_weixin_close_button) {
            animatePopup(false);
        } else if (v.getId() == R.id.plugin_duxue_weixin_copy_button) {
            StatisticsBase.onNlogStatEvent(StatKeys.weixinCopy.name, new String[]{"teacherID", teacherId + "", "lessonID", lessonId + ""});
            // hasQrcode == 1 launches the mini program named by WxConfig.userName, opened at
            // contactInfo.url; any other value copies contactInfo.wxId and shows a toast.
            if (contactInfo.hasQrcode == 1) {
                // App id handed to WXAPIFactory; replaced by WxConfig.appId only when
                // LiveCommonHelper.isYkApp() is true.
                String oriId = "YOUR_WX_APP_ID";
                if (LiveCommonHelper.isYkApp()) {
                    oriId = WxConfig.appId;
                }
                String username = WxConfig.userName;
                String path = contactInfo.url;

                IWXAPI api = WXAPIFactory.createWXAPI(activity, oriId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = username;  // 填小程序原始id
                // An empty or null url leaves req.path unset instead of sending an empty path.
                if (!TextUtils.isEmpty(path)) {
                    req.path = path;   // 拉起小程序页面的可带参路径
                }
                api.sendReq(req);
            } else {
                copyToClipboard(contactInfo.wxId);
                ToastUtil.showToastText("老师微信已复制，请打开微信添加");
            }
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19505, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only cancels the pending auto-hide; a popup that is showing stays attached to the host.
        if (hideHandler != null) {
            hideHandler.removeMessages(1);
        }
    }

    /**
     * Starts a slide in the given direction unless one is already running (animState == 1), in
     * which case the request is logged and dropped; for example a close click during the 350 ms
     * slide-in has no effect.
     */
    private synchronized void animatePopup(boolean show) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19503, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (animState == 1) {
            DebugLogger.log("duxue-动画进行时");
            return;
        }
        if (show) {
            animatedLayout.startAnimation(createSlideAnimation(show));
        } else {
            animatedLayout.startAnimation(createSlideAnimation(show));
        }
    }

    /**
     * Builds a 350 ms accelerating horizontal slide in absolute pixels: with show the layout moves
     * from dp2px(200) right of its place back to 0, otherwise from 0 out to dp2px(200), e.g. 400
     * px where one dp is two pixels.
     */
    private TranslateAnimation createSlideAnimation(boolean show) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19504, new Class[]{Boolean.TYPE}, TranslateAnimation.class);
        if (proxyResult.isSupported) {
            return (TranslateAnimation) proxyResult.result;
        }
        float fromX, toX;
        if (show) {
            fromX = ScreenUtils.dp2px(200.0F);
            toX = 0;
        } else {
            fromX = 0;
            toX = ScreenUtils.dp2px(200.0F);
        }
        TranslateAnimation slideAnimation = new TranslateAnimation(Animation.ABSOLUTE, fromX, Animation.ABSOLUTE, toX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19511, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                animState = 1;
            }

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 19512, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Ending a slide-out removes the popup, so isPopupHidden becomes true and a later
                // auto-hide message is skipped.
                animState = 2;
                if (!show) {
                    removePopupView();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slideAnimation.setDuration(350);
        slideAnimation.setInterpolator(new AccelerateInterpolator());
        // Keeps the layout at its end offset, so a shown popup stays at 0 and a hidden one stays
        // off to the right until removed.
        slideAnimation.setFillAfter(true);
        return slideAnimation;
    }

    private void removePopupView() {
        // Removes and forgets the popup only when it, the host and the host's parent view all
        // exist; otherwise popupView keeps its value.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19506, new Class[0], Void.TYPE).isSupported && popupView != null && viewHost != null && viewHost.getParetView() != null) {
            viewHost.getParetView().removeView(popupView);
            popupView = null;
        }
    }

    private void copyToClipboard(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 19508, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 创建一个对剪贴板本身的引用
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // 创建一个剪贴板数据集合
        ClipData clip = ClipData.newPlainText("Label", text);

        // 设置剪贴板的主剪贴板数据
        clipboard.setPrimaryClip(clip);
    }

}
