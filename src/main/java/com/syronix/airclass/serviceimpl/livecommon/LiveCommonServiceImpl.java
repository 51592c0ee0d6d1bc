package com.syronix.airclass.serviceimpl.livecommon;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DateUtils;
import com.syronix.airclass.service.LiveCommonService;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.livecommon.LiveCommonSevice;
import com.syronix.spi.service.user.GradeService;
import com.syronix.spi.service.user.UserService;

import app.prefs3.AppContext;
import app.prefs3.UidProvider;
import app.stat.StatReporter;

/**
 * Starts the live module's key-value stores, which keep per-user values under the signed-in uid,
 * and gives its statistics the user's uid and grade; tells the live module the app's name and
 * reports how its requests went.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/livecommon/livecommonserviceimpl")
public class LiveCommonServiceImpl implements LiveCommonSevice, LiveCommonService {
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

    @Override
    public String getAppName() {
        Application app = AppInitializer.getApplication();
        return app == null ? "" : String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }

    /** One nlog event a request: what was asked, its error number (0 when it went through) and how long it took. */
    @Override
    public void onNLogNetResponseStat(String input, NetError error, long startTime) {
        int errNo = error == null || error.getErrorCode() == null ? 0 : error.getErrorCode().getErrorNo();
        StatisticsBase.onNlogStatEvent("LIVE_NET_RESPONSE", "input", String.valueOf(input), "errNo", String.valueOf(errNo),
                "cost", String.valueOf(DateUtils.getApproximateServerTimeMillis() - startTime));
    }
}
