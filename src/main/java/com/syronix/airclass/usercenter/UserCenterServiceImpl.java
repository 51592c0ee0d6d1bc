/*
 * Implements the user-center service under a route path; init does nothing, and gradeUpdate posts
 * a new grade for a logged-in user, reporting the outcome through an optional callback.
 */
package com.syronix.airclass.usercenter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserGradeUpdate;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.privacyconfig.PrivacySettingService;
import com.syronix.spi.service.user.UserCenterService;
import com.syronix.spi.service.user.UserService;

@Route(path = "/app/com/syronix/airclass/usercenter/usercenterserviceimpl")
public class UserCenterServiceImpl implements UserCenterService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void gradeUpdate(Context context, int grade, final UserGradeUpdateCallBack callBack) {
        // A logged-out user gets neither success nor error, so a caller waiting on the callback is
        // never notified.
        if (!ServiceProvider.get(UserService.class).isLogin()) {
            return;
        }

        // The second input is 0 when the privacy setting says not to set the grade, else 1.
        Net.post(context, UserGradeUpdate.Input.buildInput(grade,
                ServiceProvider.get(PrivacySettingService.class).isSetNotGrade() ? 0 : 1),
                new Net.SuccessListener<UserGradeUpdate>() {
                    @Override
                    public void onResponse(UserGradeUpdate response) {
                        // The callback may be null, so both listeners check it before use.
                        if (callBack != null) {
                            callBack.onSuccess();
                        }

                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (callBack != null) {
                            callBack.onError();
                        }

                    }
                });
    }
}
