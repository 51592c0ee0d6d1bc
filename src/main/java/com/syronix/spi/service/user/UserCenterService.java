package com.syronix.spi.service.user;

import android.content.Context;

/**
 * Changes the signed-in user's grade on the server.
 */
public interface UserCenterService {
    void init(Context context);

    void gradeUpdate(Context context, int grade, UserGradeUpdateCallBack callBack);

    interface UserGradeUpdateCallBack {
        void onSuccess();

        void onError();
    }
}
