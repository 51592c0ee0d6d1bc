package com.baidu.homework.router.service;

/** The answer of a profile edit opened from a Flutter page. */
public interface IFlutterModifyCallback {
    /** The value now saved (the nickname, the sex as its number (1 female, 2 male), the class). */
    void onModifySuccess(String value);

    void onModifyFail(String message);
}
