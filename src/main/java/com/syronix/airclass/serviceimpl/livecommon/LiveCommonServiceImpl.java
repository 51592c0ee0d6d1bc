package com.syronix.airclass.serviceimpl.livecommon;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.livecommon.LiveCommonSevice;
import com.syronix.spi.service.user.GradeService;
import com.syronix.spi.service.user.UserService;

import app.prefs3.AppContext;
import app.prefs3.UidProvider;
import app.stat.StatReporter;

/**
 * Starts the live module's key-value stores, which keep per-user values under the signed-in uid,
 * and gives its statistics the user's uid and grade.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/livecommon/livecommonserviceimpl")
public class LiveCommonServiceImpl implements LiveCommonSevice {
    @Override
    public void init(Context context) {
    }

    @Override
    public void initMmkvStore(Context context) {
        AppContext.init((Application) context.getApplicationContext(), new UidProvider() {
            @Override
            public long getUid() {
                UserService user = ServiceProvider.get(UserService.class);
                return user == null ? 0L : user.getUid();
            }
        });
    }

    @Override
    public void initLiveStatistic() {
        UserService user = ServiceProvider.get(UserService.class);
        GradeService grade = ServiceProvider.get(GradeService.class);
        StatReporter.putGlobalParam("uid", String.valueOf(user == null ? 0L : user.getUid()));
        StatReporter.putGlobalParam("grade", String.valueOf(grade == null ? 0 : grade.getGradeId()));
    }
}
