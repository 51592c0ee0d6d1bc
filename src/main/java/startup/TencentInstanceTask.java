/*
 * Startup task that creates the Tencent SDK instance for the app, passing the app id, the
 * application and the authority constant from Target26AdaptatUtil, then marks the SDK's permission
 * as granted. Errors from either call are printed and the launch continues.
 */
package startup;

import android.util.Log;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.utils.Target26AdaptatUtil;
import com.homework.launchmanager.task.LaunchTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.tauth.Tencent;
import com.dradenor.communication.core.YKPocess;

public class TencentInstanceTask extends LaunchTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TencentInstanceTask() {
        super("TencentInstanceTask");
    }

    @Override
    public int getProcessMode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11747, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // As in the antispam task: mode 2 in the live process, otherwise the launcher's default
        // mode.
        if (YKPocess.isLiveProcess()) {
            return 2;
        }
        return super.getProcessMode();
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.v("DispatcherLog", "TencentInstanceTask run start");
        createTencentInstance();
        Log.v("DispatcherLog", "TencentInstanceTask run end");
    }

    private void createTencentInstance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11749, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Tencent.createInstance("YOUR_TENCENT_APP_ID", BaseApplication.getApplication(), Target26AdaptatUtil.UTHORITY);
            // Permission is flagged only after createInstance returns; if creation throws, this
            // line is skipped and the error is only printed.
            Tencent.setIsPermissionGranted(true);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

}
