package com.baidu.homework.router.service;

/** The answer of the logout asked for by a Flutter page. */
public interface IFlutterLogoutCallback {
    void onLogoutCancel();

    /** 1: the user went to set a password first; 2: logged out. */
    void onLogoutExecute(int type);
}
