/*
 * Playback activity that adds process-level hooks to the MvpPlayBackActivity lifecycle. On create
 * it records the creation time and calls LogReportEntrance.onStop(true). On resume it logs the
 * milliseconds since creation. On destroy it stops the live process through IMvpLiveProcess, but
 * only when the activity is finishing rather than being recreated. Each override lets PatchProxy
 * run patched code instead when a patch is installed.
 */
package com.dradenor.yike.mvp.playback;

import android.os.Bundle;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;

import locator.ServiceLocator;

import logreport.LogReportEntrance;

public class MvpPlayBackProcessActivity extends MvpPlayBackActivity {
    private static final String TAG = "YKProcess_mvp_playback";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wall-clock milliseconds at onCreate, 0 before that; for example, a creation at 1000 and a
     * resume at 1350 logs 350.
     */
    long times = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect2, false, 48488, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 48488, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The superclass is created first, so the timing that follows starts after its setup.
        super.onCreate(savedInstanceState);
        this.times = System.currentTimeMillis();
        Log.e(TAG, "activity onCreate....");
        LogReportEntrance.onStop(true);
    }

    @Override
    public void onResume() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 48489, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48489, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        Log.e(TAG, "activity onResume.... time " + (System.currentTimeMillis() - this.times));
    }

    @Override
    public void onDestroy() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 48490, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48490, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // isFinishing is false when the system destroys the activity only to recreate it, for
        // example on a configuration change, so the process keeps running in that case.
        if (isFinishing()) {
            ServiceLocator.getInstance().getService(IMvpLiveProcess.class).stopLiveProcess(false);
        }
    }
}
