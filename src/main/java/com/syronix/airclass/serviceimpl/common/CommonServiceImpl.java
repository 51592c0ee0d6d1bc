package com.syronix.airclass.serviceimpl.common;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.airclass.page.StudyTaskFragment;
import com.syronix.spi.service.common.CommonService;

import liveupdate.LiveUpdateHelper;

/**
 * App updates through the stored update offers of the update helper, and strings through the
 * network config.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/common/commonserviceimpl")
public class CommonServiceImpl implements CommonService {
    private volatile boolean updating;

    @Override
    public void init(Context context) {
    }

    @Override
    public void UpdateChecker(Activity activity, boolean silent, boolean force) {
        boolean shown = offer(LiveUpdateHelper.checkUpdate("enterClass", "setting"));
        if (!shown && !silent) {
            ToastUtil.showToastText("已是最新版本");
        }
    }

    @Override
    public boolean isApkUpdating() {
        return updating;
    }

    @Override
    public boolean judgeAndDoUpdate(String scene, String from) {
        return offer(LiveUpdateHelper.checkUpdate(scene, from));
    }

    /**
     * The study-task page shows the offer inside its own update container.
     */
    @Override
    public boolean judgeAndDoUpdateHome(Fragment fragment, String from, String scene) {
        return fragment instanceof StudyTaskFragment
                && offer(LiveUpdateHelper.showStudyTaskUpdate((StudyTaskFragment) fragment, scene, from));
    }

    private boolean offer(boolean shown) {
        if (shown) {
            updating = true;
        }
        return shown;
    }

    @Override
    public String encryptString(String source) {
        return ServerHostConfig.getClient().encryptString(source);
    }
}
