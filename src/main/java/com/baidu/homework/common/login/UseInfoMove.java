package com.baidu.homework.common.login;

import com.baidu.homework.common.UserInfoPreference;

import app.prefs3.PrefsFacade;

/** Reads the signed-in user's info from the store the preference service writes it to. */
public final class UseInfoMove {
    private UseInfoMove() {
    }

    /** The passport session (zybuss); empty when signed out. */
    public static String getzybuss() {
        String zybuss = PrefsFacade.getStringFor(UserInfoPreference.KEY_PASSPORT_ZYBUSS);
        return zybuss == null ? "" : zybuss;
    }
}
