/*
 * Holds process-wide state and runs startup for the Application that forwards its lifecycle to it.
 * The constructor records the Application and installs a block handler. onCreate stops early while
 * a privacy prompt is still pending; otherwise onCreateInit sets up Cronet networking and HTTP
 * performance reporting, queues startup tasks on a CueSource and, in the main or live process,
 * OAID tasks on a TaskCollector. Static getters expose the Application, the weakly held top
 * Activity, the channel and the lazily read package version. Many methods first call
 * PatchProxy.proxy and, when its result isSupported, return that result instead of running their
 * own body.
 */
package com.baidu.homework.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.utils.ProcessUtils;
import com.baidu.homework.common.utils.WifiMacHookUtils;
import com.baidu.homework.launch.main_task.ArcInitTask;
import com.baidu.homework.launch.main_task.BaseConfigInitTask;
import com.baidu.homework.launch.main_task.BaseSdkInitTask;
import com.baidu.homework.launch.main_task.CourseSelectionSwitchTask;
import com.baidu.homework.launch.main_task.DashVaderInitTask;
import com.baidu.homework.launch.main_task.FlutterInitTask;
import com.baidu.homework.launch.main_task.GoToClassTask;
import com.baidu.homework.launch.main_task.NetStatisticsTask;
import com.baidu.homework.launch.main_task.ParameterInitTask;
import com.baidu.homework.launch.main_task.PrivacyUpdateCheckTask;
import com.baidu.homework.livecommon.lifecycle.ForegroundUtil;
import com.baidu.homework.privacypermissions.PrivacyPermissionTip;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.runtimestatistical.BlockManager;
import com.syronix.plugin.runtimestatistical.IBlockHandler;
import com.syronix.plugin.runtimestatistical.impl.StacktraceBlockHandler;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.livecommon.LiveCommonSevice;
import com.dradenor.adid.ADidHelper;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.communication.core.YKPocess;
import com.dradenor.log.SLog;
import com.dradenor.net.perf.HttpPerfManager;
import com.dradenor.net.perf.HttpPerfMeter;
import com.dradenor.net.perf.IHttpPerfCallback;
import com.dradenor.net.perf.IHttpPerfConfig;
import com.dradenor.nlog.statistics.Statistics;
import com.dradenor.privacy.ContextHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import startup.InitAntispamTask;
import startup.InitDataBaseTask;
import startup.LocalCrashLogTask;
import startup.TencentInstanceTask;

import app.floatwindow.FloatWindowManager;
import app.network.CronetFlags;
import app.network.CronetManager;
import app.network.Listener;
import app.network.StatsCallback;

import beltaria.BeltaRiaErrorReporter;
import beltaria.BeltaRiaLogger;
import beltaria.HostSwitch;

import device.id.DeviceHolder;

import launcher.CueSource;
import launcher.TaskCollector;

import oaid.OaidBootTask;
import oaid.OaidCertTask;
import oaid.OaidHelperTask;
import app.oaid.OaidInitTask;
import oaid.OaidRefreshTask;

import app.studytask.StudyTaskSwitchTask;

import appstart.LifecycleCallback;

import boot.Tracker;

import belvenia.BelveNiaDialog;

public class BaseApplication {

    /**
     * Set to true only at the end of onCreateInit, so it stays false when onCreate returns early
     * for the privacy prompt.
     */
    public static boolean HAS_INIT = false;
    /**
     * Assigned in onCreate, so getBaseApplication returns null until onCreate has run, even though
     * the constructor has already finished.
     */
    private static BaseApplication app;
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "BaseApplication";
    /**
     * Sentinel meaning "version name not read yet"; a package whose real version name is "0.0.0"
     * would be looked up again on each getVersionName call.
     */
    private static final String sDefVersionName = "0.0.0";
    private static volatile String sVersionName = sDefVersionName;
    /**
     * Zero means "not read yet", so a failed lookup or a package with versionCode 0 makes every
     * later getVersionCode call query PackageManager again.
     */
    private static volatile int sVersionCode = 0;
    /**
     * Held weakly so a finished Activity can still be garbage collected; getTopActivity then
     * returns null.
     */
    private static WeakReference<Activity> topActivity;
    private static AppInitializer mInitApplication;
    public static String cuid;
    /**
     * Set by the constructor; getVersionCode, getVersionName, isQaOrDebug and onCreate all
     * dereference it, so they need a constructed instance first.
     */
    private static Application CONTEXT;
    /**
     * Installed into BlockManager by the constructor before anything else in this class runs.
     */
    private IBlockHandler customBlockManager = new StacktraceBlockHandler(10);
    /**
     * Empty until setChannel is called; getChannel reports "nochannel" while it is empty or null.
     */
    private static String channel = "";
    private static volatile boolean isMSAInit = false;

    /**
     * Stamped with SystemClock.elapsedRealtime() in onCreateInit after network setup, so the
     * measured cold-boot span excludes Cronet initialisation.
     */
    public static long mColdBootStartTime;
    /**
     * Only computed in the main or live process; in other processes it stays 0.
     */
    public static long mColdBootLastTime;
    /**
     * Subtracted from System.currentTimeMillis() in onCreateInit, so it must hold a wall-clock
     * millisecond timestamp for the logged duration to be meaningful.
     */
    public static long application_onCreate;

    /**
     * Called once per process by ZybApplication from attachBaseContext, which runs before
     * onCreate, so CONTEXT and the AppInitializer exist before any lifecycle forwarding.
     */
    public BaseApplication(Application app) {
        CONTEXT = app;
        BlockManager.installBlockManager(customBlockManager);
        mInitApplication = new AppInitializer(app, new AppInfoImpl());
    }

    public static void _setTopActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 4934, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces any earlier reference; only the most recently set Activity is reported.
        topActivity = new WeakReference<>(activity);
    }


    public static Application getApplication() {
        return CONTEXT;
    }

    public static BaseApplication getBaseApplication() {
        return app;
    }

    /**
     * app渠道信息
     */
    public static String getChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4939, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // TextUtils.isEmpty covers both null and "", so a channel passed to setChannel as null
        // also yields "nochannel".
        return TextUtils.isEmpty(channel) ? "nochannel" : channel;
    }

    public static String getCuid() {
        return cuid;
    }

    public static AppInitializer getInitApplication() {
        return mInitApplication;
    }

    public static Activity getTopActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4933, new Class[0], Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        // Null before the first _setTopActivity call; after that, get() returns null once the
        // Activity has been collected.
        if (topActivity == null)
            return null;
        return topActivity.get();
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4937, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }

        // Double-checked locking: the volatile read skips the lock after a successful lookup, and
        // the second check inside the lock stops two threads from both querying PackageManager.
        if (sVersionCode == 0) {
            synchronized (BaseApplication.class) {
                if (sVersionCode == 0) {
                    try {
                        PackageInfo info = CONTEXT.getPackageManager().
                                getPackageInfo(CONTEXT.getPackageName(), PackageManager.GET_META_DATA);
                        sVersionCode = info.versionCode;
                    } catch (Exception e) {
                        // The exception is only logged, so the method returns 0 and the next call
                        // retries the lookup.
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        }
        return sVersionCode;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4938, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Same double-checked pattern as getVersionCode, but keyed on the sentinel name instead of
        // 0; the comparison ignores case.
        if (sVersionName.equalsIgnoreCase(sDefVersionName)) {
            synchronized (BaseApplication.class) {
                if (sVersionName.equalsIgnoreCase(sDefVersionName)) {
                    try {
                        PackageInfo info = CONTEXT.getPackageManager().
                                getPackageInfo(CONTEXT.getPackageName(), PackageManager.GET_META_DATA);
                        sVersionName = info.versionName;
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        }

        return sVersionName;
    }

    /**
     * 初始化 Cronet 网络及请求统计
     */
    private void initZybNetwork() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4944, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 预连接域名，以英文分号";"分隔
        List<String> urls = ping.ConfigHelper.getHosts();
        StringBuilder connectorsBuilder = new StringBuilder();
        for (int i = 0; i < urls.size(); i++) {
            connectorsBuilder.append(urls.get(i));
            if (i < urls.size() - 1) {
                connectorsBuilder.append(";");
            }
        }
        String connectors = connectorsBuilder.toString();

        // dns 地址及以英文分号";"分隔的 fallback ip
        final String hosts43 = HostSwitch.INSTANCE.switchUrl("resolver.example");
        CronetManager.startWithPreload(connectors,
                "https://" + hosts43 + "/dns-query{?dns}",
                "203.0.113.1;203.0.113.2;203.0.113.3;203.0.113.4;203.0.113.5;203.0.113.6");

        // 手动控制 cronet 开关
        CronetFlags.setEnabled(true);
        CronetFlags.setDebug(true);
        // The cache directory name includes the current process name, so each process of the app
        // gets its own directory under getFilesDir().
        File cacheDir = new File(getApplication().getFilesDir(), "cronet-cache-" + ProcessUtils.getCurrentProcessName(getApplication()));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Checked again because mkdirs can fail; in that case no custom storage path is set.
        if (cacheDir.exists()) {
            CronetManager.setCustomStoragePath(cacheDir.getAbsolutePath());
        }

        // The identifiers are read again on each getter call rather than captured now, so values
        // that become available later still reach the performance records.
        HttpPerfManager.getInstance().initConfig(new IHttpPerfConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getDid() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4948, new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return DeviceHolder.getDeviceId();
            }

            @Override
            public String getCuid() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4947, new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return AppInitializer.getCuid();
            }

            @Override
            public String getAdid() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4949, new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }
                return ADidHelper.INSTANCE.getADid(getApplication());
            }
        });

        {
            // "^.*$" matches any URL, so every request is measured.
            String[] urlRegex = {"^.*$"};
            String[] forbiddenUrlRegex = {""};
            HttpPerfManager.getInstance().init(urlRegex, forbiddenUrlRegex,
                    new IHttpPerfCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(boolean success, HttpPerfMeter meter) {
                            if (PatchProxy.proxy(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), meter}, this, changeQuickRedirect, false, 4950, new Class[]{Boolean.TYPE, HttpPerfMeter.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Query string and fragment are stripped before logging; only failed
                            // requests are written to the log.
                            String url = BaseApplication.this.pruneUrl(meter.getPerfData("url"));
                            if (!success) {
                                SLog.w("HttpPerfDebug", "Cronet FailedRequest: %s, detail:%s", url, meter);
                            }
                        }
                    });
        }

        // Cronet statistic events are forwarded to Statistics and its errors to ExceptionReporter.
        CronetManager.setConfig(new Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void report(String key, String[] values) {
                if (PatchProxy.proxy(new Object[]{key, values}, this, changeQuickRedirect, false, 4951, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
                    return;
                }
                Statistics.INSTANCE.onNlogStatEvent(key, values);
            }

            @Override
            public void onError(Throwable t) {
                if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 4953, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                ExceptionReporter.report(t);
            }
        });

        CronetManager.setStatsCallback(new StatsCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStats(boolean isSuccess, @NonNull Map<String, String> stats) {
                if (PatchProxy.proxy(new Object[]{Byte.valueOf(isSuccess ? (byte) 1 : (byte) 0), stats}, this, changeQuickRedirect, false, 4954, new Class[]{Boolean.TYPE, Map.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On success, a status other than "200" is logged, and reported when the URL is
                // known; a missing status counts as no error. On failure a warning is always
                // logged, but a report needs both URL and status and a status other than "200".
                String status = stats.get("statusCode");
                String url = stats.get("url");
                if (isSuccess) {
                    if (status != null && !"200".equals(status)) {
                        BeltaRiaLogger.logger.w("Croent", "statusCode:" + status + ", url:" + url);//Cronet网络请求请求出错
                        if (url != null) {
                            BeltaRiaErrorReporter.INSTANCE.reportRequestError(url, status);
                        }
                    }
                } else {
                    BeltaRiaLogger.logger.w("Croent", "request failed, statusCode:" + status + ", url:" + url);//Cronet网络请求请求出错
                    if (url != null && status != null && !"200".equals(status)) {
                        BeltaRiaErrorReporter.INSTANCE.reportRequestError(url, status);
                    }
                }
            }
        });
    }

    /**
     * 判断app是否在前台
     */
    public static boolean isAppInForground() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4935, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Delegates to ForegroundUtil.isAppInForeground.
        return ForegroundUtil.isAppInForeground();
    }

    public static boolean isAirClass() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4940, new Class[0], Boolean.TYPE);
        // The result comes only from PatchProxy; when it is not supported, the method returns
        // false.
        if (!result.isSupported) {
            return false;
        }
        return ((Boolean) result.result).booleanValue();
    }

    public static boolean isQaOrDebug() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4936, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Case-insensitive suffix test, e.g. "8.1.0_qa" becomes "8.1.0_QA", which ends with "_QA",
        // so it returns true; "8.1.0" returns false.
        return getVersionName().toUpperCase().endsWith("_QA");
    }

    public static boolean isReleased() {
        return true;
    }

    private String pruneUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 4945, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // 去掉请求参数;去掉锚点
        String u = url;
        if (url != null) {
            int paraPos = url.indexOf("?");
            int hashIndex = url.indexOf("#");
            if (paraPos >= 0 && hashIndex >= 0) {
                u = url.substring(0, Math.min(paraPos, hashIndex));
            } else if (paraPos >= 0) {
                u = url.substring(0, paraPos);
            } else if (hashIndex >= 0) {
                u = url.substring(0, hashIndex);
            }
            if (!TextUtils.isEmpty(u)) {
                url = u;
            }
        }
        return url;
    }

    public static void setChannel(String channel) {
        BaseApplication.channel = channel;
    }

    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4941, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The app context and the static app reference are set before the privacy check, so they
        // are available even when the rest of initialisation is skipped.
        ContextHolder.installAppContext(CONTEXT);

        BaseApplication.app = this;

        ServiceProvider.get(LiveCommonSevice.class).initMmkvStore(CONTEXT);
        Log.e("task_init_userManager", "onCreate  ");
        BelveNiaDialog.loadShownFlag();
        // Returns without full init when the privacy prompt must still be shown, or on a first
        // start where the dialog's shown flag is not set; onCreateInit then does not run here and
        // HAS_INIT stays false.
        if (PrivacyCheckUtils.shouldShowPrivacyTip() || (!PrivacyPermissionTip.isNotFirstStart(CONTEXT) && !BelveNiaDialog.checkShownFlag(CONTEXT))) {
            return;
        }

        onCreateInit();
    }

    public void onCreateInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4942, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cronet is initialised before initZybNetwork, which configures it.
        CronetManager.init(CONTEXT);
        initZybNetwork();

        mColdBootStartTime = SystemClock.elapsedRealtime();
        ProcessUtils.getCurrentProcessName(CONTEXT);
        ElbInitializer.init();
        // The app's float windows (FloatHelper) show and hide with the screens in front.
        FloatWindowManager.INSTANCE.install(CONTEXT);
        CueSource.Builder startBuilder = CueSource.INSTANCE;
        startBuilder
                .setContext(CONTEXT)
                .setDebug(isQaOrDebug());
        CueSource cueSource = startBuilder.build();

        // Runs synchronously, before any CueSource task is queued.
        new ParameterInitTask().run();

        cueSource.addTask(new TencentInstanceTask());
        cueSource.addTask(new InitDataBaseTask());
        cueSource.addTask(new InitAntispamTask());
        cueSource.addTask(new LocalCrashLogTask());
        cueSource.addTask(new NetStatisticsTask());
        cueSource.addTask(new BaseSdkInitTask());
        cueSource.addTask(new BaseConfigInitTask());
        cueSource.addTask(new GoToClassTask());
        cueSource.addTask(new StudyTaskSwitchTask());
        cueSource.addTask(new CourseSelectionSwitchTask());
        cueSource.addTask(new ArcInitTask());
        cueSource.addTask(new DashVaderInitTask());
        cueSource.addTask(new FlutterInitTask());
        cueSource.addTask(new PrivacyUpdateCheckTask());
        // Called only after every task has been added.
        cueSource.start();


        // OAID tasks run only in the main or live process. Both get boot and cert tasks, the main
        // process adds helper and init tasks, and the live process adds a refresh task plus
        // activity lifecycle callbacks.
        if (startBuilder.isMainProcess() || YKPocess.isLiveProcess()) {
            TaskCollector collector = new TaskCollector(CONTEXT);

            if (startBuilder.isMainProcess()) {
                collector.add(new OaidHelperTask());
                collector.add(new OaidInitTask());
            }

            collector.add(new OaidBootTask());
            collector.add(new OaidCertTask(CONTEXT));

            if (YKPocess.isLiveProcess()) {
                collector.add(new OaidRefreshTask());
                CONTEXT.registerActivityLifecycleCallbacks(new LifecycleCallback());
            }
            // Submits the collected tasks once they have all been added.
            collector.commit();

            Log.d("app_Lunch_time", "Meet Application onCreate : " + (System.currentTimeMillis() - application_onCreate));
            Tracker.markReady(true);
            // Elapsed time since mColdBootStartTime, e.g. a start at 1000 ms and this line at 1450
            // ms gives 450.
            mColdBootLastTime = SystemClock.elapsedRealtime() - mColdBootStartTime;
        }
        WifiMacHookUtils.hookMacAddress(CONTEXT);
        // Set in every process that reaches this point, including those that skipped the OAID
        // block.
        HAS_INIT = true;

        Log.e("task_init_userManager", "onCreateInit  ");
    }

    public void onLowMemory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4943, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The only low-memory response is clearing the image cache held by Net.
        Net.emptyImageCache();
    }


}
