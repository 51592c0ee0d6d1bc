/*
 * Tells whether an ErrorCode is one of five client-side failures (no network, network exception,
 * timeout, out of memory, SSL). It does this by comparing the code's error number with a list that
 * the static initializer fills once.
 */
package com.baidu.homework.livecommon.util;

import com.baidu.homework.common.net.ErrorCode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于区分是否是网络请求错误码
 */
public class NetworkErrorCodes {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static List<Integer> networkErrorCodes = new ArrayList<>();

    static {
        networkErrorCodes.add(ErrorCode.CLIENT_NO_NETWORK_EXCEPTION.getErrorNo());
        networkErrorCodes.add(ErrorCode.CLIENT_NET_EXCEPTION.getErrorNo());
        networkErrorCodes.add(ErrorCode.CLIENT_TIMEOUT_EXCEPTION.getErrorNo());
        networkErrorCodes.add(ErrorCode.CLIENT_OOM_EXCEPTION.getErrorNo());
        networkErrorCodes.add(ErrorCode.CLIENT_SSL_EXCEPTION.getErrorNo());
    }

    public static boolean isNetworkError(ErrorCode errorCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{errorCode}, null, changeQuickRedirect, true, 14399, new Class[]{ErrorCode.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // contains compares boxed Integers with equals, so the match is by numeric value; a null
        // errorCode throws NullPointerException.
        return networkErrorCodes.contains(errorCode.getErrorNo());
    }

}
