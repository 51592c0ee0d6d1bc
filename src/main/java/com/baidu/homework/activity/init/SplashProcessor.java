/*
 * Runs one splash-ad session: start() stamps the start time, begins the download and arms a 5 s
 * timeout, and the downloader then calls onAdReady, onImageLoaded or onError. onAdReady shows the
 * ad views, starts the skip countdown and arms a 5 s auto-hide, while onImageLoaded shows the
 * bitmap and cancels the timeout. Skip, auto-hide, timeout and error each report false to the
 * ResultCallback. A click on a loaded ad instead reports a SplashListener that performs the
 * landing-page jump. The shared callbackPending flag lets only the first of these reports through,
 * and release() drops the handler, timer and view references.
 */
package com.baidu.homework.activity.init;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.common.login.LoginUtils;
import com.baidu.homework.common.net.model.v1.AdxAdExchange;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.RapidClickChecker;
import com.syronix.airclass.INewUserLoginService;
import com.syronix.spi.provider.ServiceProvider;

import app.ads.PingSender;
import adstate.SplashAdState;
import app.dalrafen.LivePageJumper;
import logging.Logger2;
import app.splash.SplashCallback;
import app.splash.SplashDownloader;
import app.splash.SplashHelper;
import app.splash.SplashStats;
import stat.DownloadTask;

/**
 * 开屏广告的加载、展示与点击处理
 */
public class SplashProcessor implements SplashCallback {

    /**
     * 期望开屏来的时候，拉起应用到其它应用
     */
    public static boolean jumpedToOtherApp = false;

    public static final Logger2 LOG = new Logger2("splash", true);
    //广告展示时长，5秒钟
    private static final long DISPLAY_LENGTH = 5 * 1000;
    //加载稿共展示时长，6s
    private static final long LOAD_SPLASH_ADVER_TIME = 6 * 1000;
    //超时上限，5秒钟
    private static final long CANCEL_NET_TIME = 5 * 1000;
    // 点击到跳转延时时长
    private static final long DELAY_TIME = 1500;
    /**
     * Set from elapsedRealtime in start(); getElapsedTime and the ping delivery times are measured
     * from it.
     */
    private long startTime;
    private long displayTime; // 打底图展示的时间戳
    // rootView
    private ViewGroup rootView;
    //广告控制类
    private SplashDownloader adController;
    /**
     * Main-looper handler that holds the timeout, the auto-hide and the delayed-jump runnables;
     * release() clears it and sets it to null.
     */
    private Handler mainHandler;
    //页面容器
    private FrameLayout adContainer;
    private ImageView adImageView;
    //开屏图片上的蒙层
    private View adLayerView;
    private View clickArea;
    //开屏结果回调
    private ResultCallback listener;
    //回调保护，最多回调一次
    private boolean callbackPending = true;
    // 图片是否已加载成功
    private boolean imageLoaded = false;
    private TextView skipTextView;

    //开屏结束时的回调，跳转完成后通过JumpCallback通知
    public interface SplashListener {
        void onReady(JumpCallback callback);
    }

    public interface JumpCallback {
        void onComplete();
    }

    private SplashHelper splashView;

    private Activity activity;

    /**
     * Only wires up the helpers; nothing is loaded or scheduled until start() is called.
     */
    public SplashProcessor(Activity activity, ResultCallback listener, ViewGroup rootView) {
        this.activity = activity;
        this.listener = listener;
        this.rootView = rootView;
        adController = new SplashDownloader(activity, this);
        mainHandler = new Handler(Looper.getMainLooper());
        splashView = new SplashHelper(rootView);
    }

    // 后台开屏流程已经所用的时间
    private int getElapsedTime() {
        // Milliseconds since start(), cut to int; used only in log lines. Before start() runs,
        // startTime is 0, so this gives time since boot.
        return (int) (SystemClock.elapsedRealtime() - startTime);
    }

    //通知开屏任务完成，只通知一次
    private void notifyListener(SplashListener splashAdController, boolean splashEnable) {
        // One-shot guard: the first of click, skip, auto-hide, timeout or error wins, and every
        // later call returns here, even if listener was null on that first call.
        if (!callbackPending) return;
        if (listener != null) {
            listener.onResult(splashAdController, splashEnable);
        }
        callbackPending = false;
    }

    //每秒刷新一次跳过按钮上的倒计时
    private SplashCountDownTimer splashCountDownTimer = new SplashCountDownTimer(LOAD_SPLASH_ADVER_TIME, 1000);

    /**
     * Counts the 6 s display down on the skip button, once per second; onFinish does nothing, so
     * the hide itself comes from hideImageRunnable.
     */
    class SplashCountDownTimer extends CountDownTimer {

        public SplashCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks that arrive after release() find rootView null and stop here.
            if (rootView == null) return;
            if (skipTextView == null) {
                skipTextView = rootView.findViewById(R.id.jump_button);
            }
            // Integer division truncates, e.g. with 5400 ms left the button shows 5s.
            skipTextView.setText("跳过 " + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {

        }
    }

    @Override
    public void onAdReady(final AdxAdExchange.ListItem ad) {
        LOG.e("SplashProcessor", "onDownloadStart，url = " + ad.img + ",time = " + getElapsedTime());
        // Does nothing once release() has set these to null, e.g. after the request timeout has
        // fired.
        if (rootView == null || adController == null) return;

        // A new ad must wait for its own onImageLoaded before a click can jump.
        imageLoaded = false;//重置
        // Shared state that onError sets back to 0.
        SplashAdState.loadStatus = 1;
        final View jumpBtn = rootView.findViewById(R.id.jump_button);
        adContainer = rootView.findViewById(R.id.ad_container);
        adImageView = rootView.findViewById(R.id.image_view);
        adLayerView = rootView.findViewById(R.id.ad_layer_view);
        clickArea = rootView.findViewById(R.id.ad_click_view);
        rootView.findViewById(R.id.ad_label).setVisibility(View.VISIBLE);
        jumpBtn.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        splashCountDownTimer.start();
        // Skipping removes the pending timeout but leaves hideImageRunnable queued; when that
        // fires later, notifyListener ignores it.
        jumpBtn.setOnClickListener(v -> {
            LOG.e("SplashProcessor", "jumpBtn click，移除cancelRun, time = "
                    + getElapsedTime());
            DownloadTask.track(SplashStats.skipButtonClick);
            // Without this the timeout could still fire later, log the request-timeout event and release
            // everything after the user has skipped.
            if (mainHandler != null) mainHandler.removeCallbacks(cancelNetRunnable);
            notifyListener(null, false);
        });

        // Clicks before the image arrives only send the third-party click ping; see onSplashClick.
        clickArea.setOnClickListener(v -> {
                    onSplashClick(ad);
                }
        );
        //自动跳过
        mainHandler.postDelayed(hideImageRunnable, DISPLAY_LENGTH);


        DownloadTask.track(SplashStats.skipButtonShow);
        // Marks when the ad views appeared; the exposure ping below and the display ping in
        // onImageLoaded both measure against it. E.g. if the request comes 300 ms after start and
        // the views appear 500 ms after the request, __DELIVER_TIME__ is 300 and
        // __REALDELIVER_TIME__ is 500.
        displayTime = SystemClock.elapsedRealtime();
        // 展示曝光上报
        PingSender.sendPingsWithReplacements(ad.rdposturl,
                "__DELIVER_TIME__", String.valueOf(adController.getRequestTime() - startTime),
                "__REALDELIVER_TIME__", String.valueOf(displayTime - adController.getRequestTime()));
    }


    @Override
    public void onImageLoaded(Bitmap bitmap, final AdxAdExchange.ListItem ad) {
        LOG.e("SplashProcessor", "onDownloadSuccess, 移除cancelRun, " +
                "url = " + (ad == null ? "" : ad.img)
                + ",time = " + getElapsedTime());

        // Skipped when onAdReady has not bound the image view yet or release() has cleared the
        // controller; the bitmap is then not shown.
        if (adImageView != null && ad != null && adController != null) {
            //图片加载成功
            imageLoaded = true;
            //广告加载成功, 清掉请求的回调
            mainHandler.removeCallbacks(cancelNetRunnable);
            //添加图片并展示
            adImageView.setImageBitmap(bitmap);
            // The display ping below adds __CTDP_TIME__, the milliseconds from showing the views
            // to having the image.
            DownloadTask.track(SplashStats.splashRealShow);
            // 有图才上报
            // 投放上报
            PingSender.sendPingsWithReplacements(ad.creativedisplayurl,
                    "__DELIVER_TIME__", String.valueOf(adController.getRequestTime() - startTime),
                    "__REALDELIVER_TIME__", String.valueOf(displayTime - adController.getRequestTime()),
                    "__CTDP_TIME__", String.valueOf(SystemClock.elapsedRealtime() - displayTime));

        }
    }

    /**
     * 请求超时后取消广告
     */
    private Runnable cancelNetRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires 5 s after start() unless an image loaded or the user skipped. It reports false
            // first and only then tears everything down, so the listener is told before it is set
            // to null.
            LOG.e("SplashProcessor", "cancelNetRun，time = " + getElapsedTime());
            if (adController != null) {
                adController.release();
            }
            notifyListener(null, false);
            DownloadTask.track(SplashStats.requestTimeoutShow);
            // release() also drops every other runnable queued on the handler, including
            // auto-hide.
            release();
        }
    };

    /**
     * 广告图片展示时长
     */
    private Runnable hideImageRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires 5 s after onAdReady unless a click on a loaded ad removed it; if something
            // already reported, only the autoSkip stat is recorded.
            LOG.e("SplashProcessor", "hideImageRun，自动隐藏， time = " + getElapsedTime());
            notifyListener(null, false);
            DownloadTask.track(SplashStats.autoSkip);
        }
    };

    private void onSplashClick(final AdxAdExchange.ListItem ad) {//点击开屏图片

        // Drops taps that RapidClickChecker treats as repeats.
        if (RapidClickChecker.isRapidClick()) {
            return;
        }
        //没加载好点击
        if (!imageLoaded) {
            LOG.e("SplashProcessor", "splash click, 图片未加载完成, 只进行点击上报");
            PingSender.getInstance().sendPing(ad.thirdclickurl);
            return;
        }
        LOG.e("SplashProcessor", "splash click，移除hideRun，" + "time = " + getElapsedTime());
        // An ad without a landing URL does not react to the click, and auto-hide stays queued.
        if (TextUtils.isEmpty(ad.adurl)) return;
        // Removing auto-hide keeps it from reporting false ahead of this click.
        mainHandler.removeCallbacks(hideImageRunnable);
        DownloadTask.track(SplashStats.splashClick);
        // Logged-out users wait 1.5 s before the jump; logged-in users jump at once.
        int delayTime = LoginUtils.getInstance().isLogin() ? 0 : (int) DELAY_TIME;

        // 跳转落地页
        notifyListener(callback -> mainHandler.postDelayed(() -> {
            // This body runs delayTime ms after the receiver of the SplashListener calls onReady;
            // onComplete at the end tells that receiver the jump has been issued.
            jumpedToOtherApp = true;
            // Stores the ad's handlescheme under the jump-switch preference key.
            LivePreferenceUtils.putInt(LiveCommonPreference.KEY_IMP_JUMP_OTHER_APP_SWITCH, ad.handlescheme);
            try {
                // A failure in the new-user login service is printed and does not stop the jump.
                INewUserLoginService service = ServiceProvider.get(INewUserLoginService.class);
                if (service != null) {
                    service.updateNewUserLogin(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LivePageJumper.jumpPage(activity, ad.adurl);
            PingSender.getInstance().sendPing(ad.thirdclickurl);
            if (callback != null) {
                callback.onComplete();
            }
        }, delayTime), false);
    }

    //开屏下载错误回调
    @Override
    public void onError(String errorInfo) {
        LOG.e("SplashProcessor", "onDownloadError: " + errorInfo + "，time = " + getElapsedTime());
        SplashAdState.loadStatus = 0;

        // A failed download reports false, as skip and timeout do, and sets loadStatus back to 0.
        notifyListener(null, false);

    }

    /**
     * Sets its fields to null after use, so later onAdReady calls and timer ticks return early.
     */
    public void release() {
        if (adController != null) {
            adController.release();
            adController = null;
        }
        if (mainHandler != null) {
            // Passing null drops every queued runnable, including a delayed landing-page jump that
            // has not run yet.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        splashCountDownTimer.cancel();
        activity = null;
        listener = null;
        rootView = null;
        try {
            if (splashView != null) {
                splashView = null;
            }
        } catch (Exception e) {
            LOG.e("SplashProcessor", "release exception ");
        }

    }

    /**
     * Must be called once and before release(), because it uses adController and mainHandler,
     * which release() sets to null.
     */
    public void start() {
        // Set before the download starts, so timings measured against it include the request.
        startTime = SystemClock.elapsedRealtime();
        // The timeout is armed only after the download has been started.
        adController.startDownload();
        //广告超时时长后，如果网络没回来，直接跳转
        mainHandler.postDelayed(cancelNetRunnable, CANCEL_NET_TIME);
    }
}
