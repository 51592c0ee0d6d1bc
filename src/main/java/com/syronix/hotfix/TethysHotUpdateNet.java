/*
 * Describes the hot-update switch request and its response. Input targets the
 * "/tethysui/switch/hotupdate" path with no parameters, and the outer class carries the returned
 * match value and an UpdateInfo with a url and a sign.
 */
package com.syronix.hotfix;

import androidx.annotation.NonNull;

import com.baidu.homework.base.MainThreadHandler;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.INoProguard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TethysHotUpdateNet implements INoProguard, Serializable {

    public int match = 0;
    public UpdateInfo updateInfo;

    TethysHotUpdateNet() {}

    public static class UpdateInfo implements Serializable {
        public String url;
        public String sign;
    }

    public static class Input extends InputBase {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private, so buildInput is the only way to obtain an Input. It binds TethysHotUpdateNet
         * as the class tied to this request and sets the path and the __method value.
         */
        private Input() {
            __aClass = TethysHotUpdateNet.class;
            __url = "/tethysui/switch/hotupdate";
            __method = 1;
        }

        public static Input buildInput() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25344, new Class[0], Input.class);
            if (proxy.isSupported) {
                return (Input) proxy.result;
            }
            return new Input();
        }

        @Override // com.baidu.homework.common.net.model.v1.common.InputBase
        public Map<String, Object> getParams() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25342, new Class[0], Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            // Returns a new empty map on each call, so this class adds no request parameters.
            return new HashMap();
        }

        @Override
        @NonNull
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25343, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Prepends whatever MainThreadHandler.isHostValid returns for __pid to the path and a
            // trailing "?", giving the request's text form.
            return MainThreadHandler.isHostValid(__pid) + "/tethysui/switch/hotupdate?";
        }
    }

}
