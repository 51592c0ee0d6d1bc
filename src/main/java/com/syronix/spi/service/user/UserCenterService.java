package com.syronix.spi.service.user;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Changes the signed-in user's grade on the server.
 */
public interface UserCenterService extends IProvider {
    void gradeUpdate(Context context, int grade, UserGradeUpdateCallBack callBack);

    interface UserGradeUpdateCallBack {
        void onSuccess();

        void onError();
    }
}
