package com.syronix.airclass.serviceimpl.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inspector.WindowInspector;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.R;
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

    @Override
    public void init(Context context) {
    }

    @Override
    public void UpdateChecker(Activity activity, boolean silent, boolean force) {
        boolean shown = LiveUpdateHelper.checkUpdate("enterClass", "setting");
        if (!shown && !silent) {
            ToastUtil.showToastText("已是最新版本");
        }
    }

    /**
     * True while an update offer, with its download, is on screen: the update dialog, or the offer
     * inside a page's update container. Closing either takes it off screen. The windows can be
     * looked through from Android 10; before that no offer is reported.
     */
    @Override
    public boolean isApkUpdating() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        for (View window : WindowInspector.getGlobalWindowViews()) {
            if (shown(window.findViewById(R.id.update_header_image_view))
                    || shown(window.findViewById(R.id.force_update_header))) {
                return true;
            }
        }
        return false;
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    @Override
    public boolean judgeAndDoUpdate(String scene, String from) {
        return LiveUpdateHelper.checkUpdate(scene, from);
    }

    /**
     * The study-task page shows the offer inside its own update container.
     */
    @Override
    public boolean judgeAndDoUpdateHome(Fragment fragment, String from, String scene) {
        return fragment instanceof StudyTaskFragment
                && LiveUpdateHelper.showStudyTaskUpdate((StudyTaskFragment) fragment, scene, from);
    }

    @Override
    public String encryptString(String source) {
        return ServerHostConfig.getClient().encryptString(source);
    }
}
