package com.baidu.homework.activity.user.livecommon.imp;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.livecommon.lifecycle.ForegroundUtil;

import java.util.List;

/** The open screens as ForegroundUtil tracks them. */
@Route(path = "/app/com/baidu/homework/activity/user/livecommon/imp/activitylifecyclelistenerimpl")
public class ActivityLifecycleListenerImpl implements IActivityLifecycleListener {
    @Override
    public void init(Context context) {
    }

    @Override
    public List<Activity> getActivityList() {
        return ForegroundUtil.getActivityList();
    }
}
