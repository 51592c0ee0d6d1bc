package com.syronix.airclass;

import android.content.Context;

/**
 * Whether the current login is a new user's first one, as marked when a splash ad led to it.
 */
public interface INewUserLoginService {
    void init(Context context);

    boolean isNewUserLogin();

    void updateNewUserLogin(boolean newUserLogin);
}
