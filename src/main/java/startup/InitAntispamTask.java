/*
 * Startup task that prepares the salt antispam service. When the stored server host plus app
 * version differs from the current one, it saves the new value and resets the salt state and the
 * RC4 key. It then routes the service's statistic events into the app's stat logging and
 * initialises the service, logging start and end of the run.
 */
package startup;

import android.os.SystemClock;
import android.util.Log;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.common.decrypt.RC4Helper;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.homework.launchmanager.task.LaunchTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.baseutil.SaltAntispamServiceImpl;
import com.dradenor.communication.core.YKPocess;

public class InitAntispamTask extends LaunchTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public InitAntispamTask() {
        super("InitAntispamIfNeededTask");
    }

    @Override
    public int getProcessMode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11737, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Mode 2 in the live process; in any other process, the launcher's default mode from the
        // superclass.
        if (YKPocess.isLiveProcess()) {
            return 2;
        }
        return super.getProcessMode();
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.v("DispatcherLog", "InitAntispamIfNeededTask run start");
        CommonPreference commonPreference = CommonPreference.SERVER_VC_NAME;
        // The stored marker is the host followed by the version name; for example host "h" with
        // version "1.2" stores "h1.2", and upgrading to "1.3" yields "h1.3", which differs and
        // triggers one reset.
        if (!PreferenceUtils.getString(commonPreference).equals(ServerHostConfig.getHost() + BaseApplication.getVersionName())) {
            // The new marker is saved before the reset, so a failing reset, whose error is
            // swallowed, is not retried on the next launch.
            PreferenceUtils.setString(commonPreference, ServerHostConfig.getHost() + BaseApplication.getVersionName());
            try {
                SaltAntispamServiceImpl.reset(SystemClock.elapsedRealtime());
                RC4Helper.getInstance().resetKey();
            } catch (Throwable th) {
            }
        }
        SaltAntispamServiceImpl.setStatListener((eventName, args) -> {
            if (PatchProxy.proxy(new Object[]{eventName, args}, null, changeQuickRedirect, true, 11739, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
                return;
            }
            // Each event is forwarded with the fixed value 100 and the event's string arguments.
            StatisticsBase.onNlogStatEvent(eventName, 100, args);
        });
        SaltAntispamServiceImpl.init();
        Log.v("DispatcherLog", "InitAntispamIfNeededTask run end ");
    }

}
