/*
 * Synchronous launch task that prepares process-wide parameters. It initialises FlowManager,
 * records the Application onCreate time and starts the application's init. It then fills in the
 * device id, channel and process info, registers the server host client, sets up HybridWebView
 * with a WebViewMonitor, and switches the CDN back-host configurator from remote config. The
 * device id and channel are written into BaseApplication statics and preferences, so later code
 * reads them from there. getSystemProperty reads Android system properties by reflection and
 * serves the brand-specific channel lookup.
 */
package com.baidu.homework.launch.main_task;

import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.util.CommonParam;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.CdnBackHostConfigurator;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.ProcessUtils;
import com.baidu.homework.livecommon.config.ConfigManager;
import com.homework.launchmanager.task.BaseTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.hybrid.HybridWebViewSdk;
import com.dradenor.communication.core.YKPocess;
import app.ads.PingSender;
import config.ConfigKeys;
import flow.FlowManager;
import app.config2.LiveCommonHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

public class ParameterInitTask extends BaseTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ParameterInitTask() {
        super("BaseParameterTask");
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isSync() {
        // Returns true so the launch framework treats this task as synchronous; the other tasks
        // here do not override isSync.
        return true;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11793, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Log.v("DispatcherLog", "BaseParameterTask run start");

        //FlowManger初始化
        FlowManager.init(true);

        // 记录Application onCreate时间
        BaseApplication.application_onCreate = System.currentTimeMillis();

        // 开始初始化
        BaseApplication.getInitApplication().startInit();

        logUserAgent();

        // 初始化设备id
        initCuid();

        //渠道号
        initChannel();

        // 设置进程信息
        initProcessInfo();

        initSdkConfig();

        //初始化HybridWebView
        initHybridWebView();

        // The configurator is enabled only when the appUseMultiCdnSdkSwitch config's match equals
        // 1; any other value disables it.
        CdnBackHostConfigurator.INSTANCE.setEnabled(ConfigManager.getConfig(ConfigKeys.appUseMultiCdnSdkSwitch).match == 1);

        Log.v("DispatcherLog", "BaseParameterTask run end");
    }

    private void initProcessInfo() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11797, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        //直播通用配置
        String curProcessName = ProcessUtils.getCurrentProcessName(BaseApplication.getApplication());
        // The current process name and the live-process flag are passed to LiveCommonHelper along
        // with the package name, so its setup depends on which process runs this task.
        boolean isLiveProcess = YKPocess.isLiveProcess();
        LiveCommonHelper.getInstance().init(BaseApplication.getApplication(), BaseApplication.getApplication().getPackageName(), curProcessName, true, isLiveProcess, true);
    }

    private String getSystemProperty(String key) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 11800, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String value = "";
        try {
            // android.os.SystemProperties is not in the public SDK, so get(String) is looked up
            // and invoked by reflection; because the method is static, the receiver passed to
            // invoke is ignored.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            value = (String) (get.invoke(c, key));
        } catch (Exception e) {
            Log.e("", "get rongyao channel meets ClassNotFoundException" + e.getMessage());
            value = "";
        }
        Log.i("", "get rongyao channel is: " + value);
        return value;
    }


    private void logUserAgent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11794, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The user agent held in PingSender.userAgent is only read and logged; nothing else is
        // done with it here.
        String userAgent = PingSender.userAgent;

        Log.v("DispatcherLog", "BaseSdkInitTask initAdxSplash UA 【start】");
        if (!TextUtils.isEmpty(userAgent)) {
            //空操作
        }
        Log.v("DispatcherLog", "BaseSdkInitTask initAdxSplash UA 【end】 " + userAgent);
    }

    /**
     * 初始化HybridWebView
     */
    private void initHybridWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11796, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Registers a new WebViewMonitor as the SDK's delegate, which records WebView counts and
        // reports Chrome versions.
        HybridWebViewSdk.init(new WebViewMonitor());
    }

    private void initSdkConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11795, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ServerHostConfig.registerClient();
    }

    //初始化设备信息
    private void initCuid() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11798, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A cuid saved in preferences wins. Only when it is empty is one computed with
        // CommonParam, and that value is saved under KEY_CUID in its unaltered form.
        BaseApplication.cuid = PreferenceUtils.getString(CommonPreference.KEY_CUID);
        if (TextUtils.isEmpty(BaseApplication.cuid)) {
            BaseApplication.cuid = CommonParam.getCUID(BaseApplication.getApplication());
            PreferenceUtils.setString(CommonPreference.KEY_CUID, BaseApplication.cuid);
        }
        // 将最后一个'|'之后的部分替换为0
        int upLiDHaoIndex = BaseApplication.cuid.lastIndexOf('|');
        if (upLiDHaoIndex > -1) {
            BaseApplication.cuid = BaseApplication.cuid.substring(0, upLiDHaoIndex) + "|0";
        }
        PreferenceUtils.setString(CommonPreference.DP_CUID, BaseApplication.cuid);
    }

    private void initChannel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11799, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        InputStream is = null;
        BufferedReader reader = null;
        try {
            // On these devices a non-empty system property takes priority and returns before any
            // asset is opened; an empty result falls back to the asset file.
            if ("honor".equalsIgnoreCase(Build.BRAND)) {
                // 荣耀设备从系统属性获取渠道号
                String honorC = getSystemProperty("ro.channel.com.syronix.airclass");
                if (!TextUtils.isEmpty(honorC)) {
                    BaseApplication.setChannel(honorC);
                    return;
                }
            }

            is = BaseApplication.getApplication().getAssets().open("channel", AssetManager.ACCESS_BUFFER);
            reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            BaseApplication.setChannel(reader.readLine());
            if (null == BaseApplication.getChannel()) {
                BaseApplication.setChannel("");
            }
        } catch (Throwable e) {
            BaseApplication.setChannel("");
        } finally {
            // Each stream is closed with its own catch, so a failing close of one still lets the
            // other close. The early return above also passes through here, with both still null.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
