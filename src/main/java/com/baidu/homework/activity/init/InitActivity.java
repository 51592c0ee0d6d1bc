/*
 * Launch screen that, after the privacy dialog, decides whether to show a splash through
 * SplashProcessor, then routes to the index or to login and closes itself. onCreate passes push
 * extras to their handler and drops duplicate launcher starts. Both privacy-dialog callbacks run
 * startFlow, which sets up the window, requests gray-level config and refreshes login. It then
 * either starts SplashProcessor or posts navigateNext after a delay. SplashProcessor answers
 * through onResult, which records the listener and splash duration and posts navigateNext.
 * navigateNext opens IndexActivity or login and then finishes, waiting for the listener's onReady
 * when a splash ran.
 */
package com.baidu.homework.activity.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.activity.index.LiveSwitchProcessor;
import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.RlogHelper;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.base.PrivacyCheckUtils;
import com.baidu.homework.common.login.LoginUtils;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.GrayLevel;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.livecommon.work.PriorityTask;
import com.baidu.homework.livecommon.work.TaskRunner;
import com.baidu.homework.router.WebRouteActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.autoprintlog.AutoPrintLog;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.user.UserService;
import com.dradenor.yike.mvp.util.emulator.EmulatorDetector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import locator.ServiceLocator;

import jfua4.PushMessageHandler;

import startup.StartupTracker;

import app.stat.StatLogger;

import urlparams.InitConfig;
import com.baidu.homework.R;

/**
 * desction:初始化Activity，包含启动推送逻辑、广告逻辑、获取渠道灰度逻辑
 */

@Route(path = "/app/index/home")
public class InitActivity extends YKBaseActivity implements ResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so it is shared by every instance in the process. init sets it from
     * BaseApplication.mColdBootStartTime when that is positive and from the current
     * elapsedRealtime otherwise.
     */
    public static long bootStartTime;
    /**
     * 开屏广告开始时间戳
     */
    private long splashStartTime = 0;
    /**
     * Written only by isWithinSplashWindow and reported in finish; it stays false when onCreate
     * exits before startFlow.
     */
    private boolean isFreshBoot;
    /**
     * Set only in the splash branch of startFlow; onDestroy releases it and sets it to null.
     */
    private SplashProcessor splashView;

    @Override
    public boolean translucentStatusBar() {
        return false;
    }

    /**
     * 当前时间与进程拉起的时间相差大于4S，判定为热启动，不走开屏逻辑
     *
     * @return true : 冷启动 false : 热启动
     */
    private boolean isWithinSplashWindow() {
        // When the proxy handles the call, its boxed result is returned in place of the computed
        // one.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 924, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        SplashProcessor.LOG.e("InitActivity", "mBootStartTime:" + bootStartTime + " appBootTime:" + (SystemClock.elapsedRealtime() - bootStartTime));
        // Zero counts as a fresh boot. For example, with bootStartTime 10000 and elapsedRealtime
        // 13500, 3500 < 4000, so the splash is allowed; at 14000 it is not. When init fell back to
        // the current time, the difference is near zero and this returns true.
        isFreshBoot = bootStartTime == 0 || SystemClock.elapsedRealtime() - bootStartTime < 4000L;
        return isFreshBoot;
    }

    public static Intent createIntent(final Context ctx) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 919, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        final Intent intent = new Intent(ctx, InitActivity.class);
        // With CLEAR_TOP, an InitActivity already in the task is brought forward and the
        // activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Set by onResult. While it is null, navigateNext chooses quick login and finishes at once.
     */
    private SplashProcessor.SplashListener splashResult;

    /**
     * 跳转首页或登录页，并关闭当前页
     */
    private void navigateNext() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 929, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        boolean isReg = splashResult == null;// 没有闪屏回调时走快速登录

        // A deeplink to home or a logged-in user goes to IndexActivity. Otherwise login opens,
        // using quick login only when no splash listener exists.
        if (isDeeplinkHome() || LoginUtils.getInstance().isLogin()) {
            SplashProcessor.LOG.e("InitActivity", "scheme isTfDeeplink==1 直接跳转首页 || 登录状态");
            goToIndex();
        } else {
            if (isReg) {
                LoginUtils.getInstance().login(this, false, true);
            } else {
                LoginUtils.getInstance().loginWithoutQuick(this, true);
            }
        }

        // With a splash listener, the fade and finish are deferred until the listener's onReady
        // runs the callback; without one they happen right away.
        if (splashResult != null) {
            splashResult.onReady(() -> {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 935, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            });
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
        // 检测当前设备是否为模拟器
        EmulatorDetector.checkEmulatorDevice();
    }

    private void goToIndex() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 930, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Resets the live login-state preference to 0 before starting IndexActivity. An
            // exception from either step is printed and swallowed, and navigateNext still finishes
            // this activity.
            LivePreferenceUtils.putInt(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE, 0);
            startActivity(IndexActivity.createIntent(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchGrayLevel() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 927, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Passes only a success listener. On success the whole response is stored, then the
        // user-center h5 URL, and then switchList is handed to LiveSwitchProcessor.
        Net.post(BaseApplication.getApplication(), GrayLevel.Input.buildInput(), new Net.SuccessListener<GrayLevel>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(GrayLevel response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 941, new Class[]{GrayLevel.class}, Void.TYPE).isSupported) {
                    return;
                }
                LivePreferenceUtils.putObject(LiveCommonPreference.KEY_GRAYPLEVEL, response);
                LivePreferenceUtils.putString(LiveCommonPreference.KEY_GRAYPLEVEL_USERCENTER_URL, response.userCenter.h5url);
                LiveSwitchProcessor.process(response.switchList);
            }
        }, null);
    }

    /**
     * 初始化窗口、布局及基础组件
     */
    @AutoPrintLog
    private void init() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 926, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (!BaseApplication.HAS_INIT) {
            //部分情况下会出现未调用onCreateInit,故此处加上防护处理
            BaseApplication.getBaseApplication().onCreateInit();
        }
        StatLogger.logEvent("LIVE_INIT_ACTIVITY", "", "", "", "");
        RlogHelper.reportInitUsage();
        // The window is made fullscreen and given no decor background, so the init layout fills
        // the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setBackground(null);
        try {
            setContentView(R.layout.activity_init_page);
            // 捕获异常避免闪退
        } catch (Exception e) {
        }

        disableHiddenApiWarning();
        ServiceLocator.getInstance().register(this);
        setSwapBackEnabled(false);
        StatisticsBase.onNlogStatEvent("LIVE_InitActivity");
        // Must run before isWithinSplashWindow in startFlow, which measures elapsed time from this
        // value.
        bootStartTime = BaseApplication.mColdBootStartTime > 0 ? BaseApplication.mColdBootStartTime : SystemClock.elapsedRealtime();
    }
    /**
     * 执行初始化固定流程
     */
    @AutoPrintLog
    private void startFlow() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 921, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Order matters: init sets bootStartTime, which isWithinSplashWindow reads a few lines
        // below.
        init();
        fetchGrayLevel();
        refreshLoginStatus();
        // isWithinSplashWindow is evaluated first, so isFreshBoot is always updated. The other
        // checks short-circuit once one of them fails.
        if (isWithinSplashWindow()
                && !ScreenUtils.isTablet(AppInitializer.getApplication())
                && !isDeeplinkHome()
                && !isNewUser()) {
            // 冷启动的非新用户、非平板、非deeplink首页展现开屏
            splashStartTime = SystemClock.elapsedRealtime();
            // This activity is passed as both the context and the ResultCallback, so
            // SplashProcessor reports back through onResult.
            splashView = new SplashProcessor(this, this, (ViewGroup) findViewById(R.id.layout_init_page));
            splashView.start();
        } else {
            // 其余情况延迟跳转
            SplashProcessor.LOG.e("InitActivity", "跳过闪屏逻辑");
            // Here splashResult stays null, so after the delay of 330, navigateNext uses quick
            // login and finishes immediately.
            TaskRunner.postDelayed(new PriorityTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void work() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 939, new Class[]{}, Void.TYPE).isSupported) {
                        return;
                    }
                    navigateNext();
                }
            }, 330);
        }
    }

    // 关闭隐藏api warning
    private void disableHiddenApiWarning() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 928, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Runs only on API 28 and above. Reflection failures are ignored, so startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class aClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Gets the current ActivityThread through its static currentActivityThread method
                // and sets its mHiddenApiWarningShown field to true; any reflection error is
                // silently ignored.
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A true result makes startFlow skip the splash.
     */
    private boolean isNewUser() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 922, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean bool = !ServiceProvider.get(UserService.class).hasAgreeTeenagerTips();// 未同意过青少年提示视为新用户
        SplashProcessor.LOG.e("isNewUser", "bool: " + bool);
        return bool;
    }

    private void refreshLoginStatus() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 931, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Only logged-in users refresh the pass login status; logged-out users skip this step.
        if (LoginUtils.getInstance().isLogin()) {
            LoginUtils.getInstance().updatePassLoginStatus(null,false);
        }
    }

    /**
     * Used twice: in startFlow to skip the splash, and in navigateNext to send even logged-out
     * users to IndexActivity.
     */
    private boolean isDeeplinkHome() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 923, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        String schemeUrl = WebRouteActivity.schemeUrl;

        // When the scheme has a url parameter, the string is cut to start where that value first
        // appears, so isTfDeeplink is read from the nested URL. If the decoded value does not
        // appear verbatim, for example because it was percent-encoded, indexOf returns -1 and
        // substring throws. The catch then leaves the full scheme string in place.
        try {
            String paramUrl = Uri.parse(schemeUrl).getQueryParameter("url");
            if (!TextUtils.isEmpty(paramUrl)) {
                schemeUrl = schemeUrl.substring(schemeUrl.indexOf(paramUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The default 0 means a missing or unreadable parameter counts as not a deeplink to home.
        return InitConfig.getQueryInt(schemeUrl, "isTfDeeplink", 0) == 1;
    }

    @Override
    public void onResult(SplashProcessor.SplashListener splashListener, boolean isAdShow) {
        if (PatchProxy.proxy(new Object[]{splashListener, new Byte(isAdShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 925, new Class[]{SplashProcessor.SplashListener.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SplashProcessor.LOG.e("InitActivity", "onSplashHide，开始正常流程", splashStartTime);

        // Storing the listener makes navigateNext wait for onReady before finishing and use
        // non-quick login.
        splashResult = splashListener;
        // splashStartTime is set only in the splash branch, so 0 records a zero duration.
        // Otherwise, for example, a start of 5000 and a current time of 7200 records 2200.
        if (splashStartTime <= 0) {
            StartupTracker.splashDuration = 0L;
        } else {
            long duration = SystemClock.elapsedRealtime() - splashStartTime;
            StartupTracker.splashDuration = duration;
        }
        TaskRunner.postDelayed(new PriorityTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void work() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 940, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // Reaches navigateNext through TaskRunner with delay 0 rather than calling it
                // directly inside this callback.
                navigateNext();
            }
        }, 0);
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 932, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        // Records isFreshBoot after the finish; on the early exits in onCreate it is still false.
        StartupTracker.recordFreshBoot(isFreshBoot);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 934, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 reruns all of startFlow, including init and the splash decision.
        if (requestCode == 100) {
            startFlow();
        }
    }

    @AutoPrintLog
    @Override
    public void onCreate(Bundle savedInstanceState ) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState }, this, changeQuickRedirect, false, 920, new Class[]{Bundle.class }, Void.TYPE).isSupported) {
            return;
        }
        super .onCreate(savedInstanceState );
        // Marked before any early exit, so starts handled as push and duplicate launcher starts
        // are also recorded.
        StartupTracker.markLaunched();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null ) {
            // When the push handler takes the extras, this activity closes without the privacy
            // dialog or startFlow.
            if (PushMessageHandler.handlePushBundle(BaseApplication.getApplication(), bundle)) {
                finish();
                return;
            }
        }
        // Not being task root means other activities sit below this one in its task. A
        // MAIN/LAUNCHER start in that case simply finishes.
        boolean isCustomStyleExit = super .isTaskRoot();
        if (!isCustomStyleExit) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // Both callbacks run startFlow, so the flow continues after either outcome;
        // showPrivacyDialog decides when that happens.
        PrivacyCheckUtils.showPrivacyDialog(this, () -> {
            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 937, new Class[]{}, Void.TYPE).isSupported) {
                return;
            }
            startFlow();
        }, () -> {
            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 936, new Class[]{}, Void.TYPE).isSupported) {
                return;
            }
            startFlow();
        });

        // Runs right after the dialog is requested, not after startFlow.
        AppUpdateStoreInfo.getInstance().clear();
    }
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 933, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Releases SplashProcessor only when the splash branch created one.
        if (splashView != null) {
            splashView.release();
            splashView = null;
        }
    }
}
