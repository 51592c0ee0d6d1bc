package com.syronix.airclass.serviceimpl.user;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.airclass.INewUserLoginService;

/**
 * Holds, for this process, whether the current login came from a new user's splash ad.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/user/newuserloginserviceimpl")
public class NewUserLoginServiceImpl implements INewUserLoginService {
    private volatile boolean newUserLogin;

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isNewUserLogin() {
        return newUserLogin;
    }

    @Override
    public void updateNewUserLogin(boolean newUserLogin) {
        this.newUserLogin = newUserLogin;
    }
}
