package com.dradenor.yike.mvp.evvelia;

/**
 * The result of checking a lesson's files.
 */
public interface IFileCallBack {

    void onSuccess();

    /** 241: a file is missing; 242: a file is broken. */
    void onError(int code, String message);
}
