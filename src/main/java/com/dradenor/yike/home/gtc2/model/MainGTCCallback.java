package com.dradenor.yike.home.gtc2.model;

/**
 * Result of a request of the go-to-class page.
 */
public interface MainGTCCallback<T> {

    void onSuccess(T data);

    void onFailed(String msg);
}
