/*
 * Static helpers around the Dispatcher singleton. addIfAbsent registers the object only when
 * bottomSpaceViewShow returns false for it, and removeIfPresent unregisters it only when that
 * returns true, so repeated calls do not register or unregister twice. remove passes the object to
 * resumeParams with no check.
 */
package com.baidu.homework.activity.user.newpassport.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import eventbus.Dispatcher;

public class ObjectCacheUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addIfAbsent(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 3874, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!Dispatcher.getInstance().bottomSpaceViewShow(object)) {
            Dispatcher.getInstance().register(object);
        }
    }

    public static void removeIfPresent(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 3875, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Dispatcher.getInstance().bottomSpaceViewShow(object)) {
            Dispatcher.getInstance().unregister(object);
        }
    }

    public static void remove(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 3876, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        Dispatcher.getInstance().resumeParams(object);
    }
}
