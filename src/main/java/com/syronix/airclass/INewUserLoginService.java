package com.syronix.airclass;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Whether the current login is a new user's first one, as marked when a splash ad led to it.
 */
public interface INewUserLoginService extends IProvider {
    boolean isNewUserLogin();

    void updateNewUserLogin(boolean newUserLogin);
}
