package com.syronix.airclass.serviceimpl.live;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.livecommon.lifecycle.ForegroundUtil;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * The live rooms' own process (":live", where the manifest puts the room screens). On this host
 * every screen runs in the app's one process, so there is no process to switch on or start;
 * stopping it with kill closes every screen that the manifest puts in it.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/live/mvpliveprocessimpl")
public class MvpLiveProcessImpl implements IMvpLiveProcess {
    static final String LIVE_PROCESS_SUFFIX = ":live";

    @Override
    public void init(Context context) {
    }

    @Override
    public void setIsOpenMulProcess(boolean open) {
    }

    @Override
    public void startLiveProcess() {
    }

    @Override
    public void stopLiveProcess(boolean kill) {
        if (!kill) {
            return;
        }
        List<Activity> activities = ForegroundUtil.getActivityList();
        for (Activity activity : activities == null ? new ArrayList<Activity>() : new ArrayList<>(activities)) {
            if (activity != null && !activity.isFinishing() && inLiveProcess(activity)) {
                activity.finish();
            }
        }
    }

    private static boolean inLiveProcess(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            return info.processName != null && info.processName.endsWith(LIVE_PROCESS_SUFFIX);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
