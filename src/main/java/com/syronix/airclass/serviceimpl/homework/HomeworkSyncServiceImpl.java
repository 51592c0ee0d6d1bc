package com.syronix.airclass.serviceimpl.homework;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.live.helper.LivePreference;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.homework.HomeworkSyncService;
import com.syronix.spi.service.user.UserService;

/**
 * Fetches the user info again after a change and stores it in UserService; keeps the time of the
 * last grade change where the grade catalog reads it.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/homework/homeworksyncserviceimpl")
public class HomeworkSyncServiceImpl implements HomeworkSyncService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void syncUserInfo() {
        final UserService userService = ServiceProvider.get(UserService.class);
        if (userService == null || !userService.isLogin()) {
            return;
        }
        Net.post(context, LiveUserInfo.Input.buildInput(), new Net.SuccessListener<LiveUserInfo>() {
            @Override
            public void onResponse(LiveUserInfo response) {
                if (response != null) {
                    userService.setUser(response);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
            }
        });
    }

    @Override
    public void setLastChangeGradeTime(long seconds) {
        PreferenceUtils.setLong(LivePreference.KEY_LIVE_LAST_CHANGE_GRADE_TIME, seconds);
    }
}
