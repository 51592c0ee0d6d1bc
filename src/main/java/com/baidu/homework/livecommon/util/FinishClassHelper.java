/*
 * Sends two requests that hold no state between calls, and each call builds its own input and
 * anonymous listeners. requestFinishClass sends its request and ignores both success and failure,
 * so callers learn nothing from it. checkFinishClassStatus turns every way its request can end
 * into a single boolean for a FinishClassCallback. Every method and listener first asks
 * PatchProxy, and when that reports the call as supported, the body below is skipped.
 */
package com.baidu.homework.livecommon.util;

import live.netrequest.NetRequests;

import android.content.Context;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Finishclass;
import com.baidu.homework.common.net.model.v1.Finishclassstatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Fires the finish-class request and checks whether the finish-class popup should show. Both
 * requests go through NetRequests.post.
 */
public class FinishClassHelper {
    /**
     * Handed to the PatchProxy.proxy check at the top of both static methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 请求结课
     */
    public static void requestFinishClass(long courseId,int napId) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Integer(napId)}, null, changeQuickRedirect, true, 14275, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the application context from AppInitializer instead of a caller's context, so no
        // caller context is tied to this request. courseId and napId go into the input unchecked.
        NetRequests.post(AppInitializer.getApplication(), Finishclass.Input.buildInput(courseId,napId),
                new Net.SuccessListener<Finishclass>() {
                    // 结课请求的返回结果不做处理
                    public void handleResponse(Finishclass finishclass) {
                    }

                    @Override
                    public void onResponse(Finishclass finishclass) {
                        if (PatchProxy.proxy(new Object[]{finishclass}, this, changeQuickRedirect, false, 14279, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleResponse(finishclass);
                    }
                }, new Net.ErrorListener() {
                    // Failures are dropped as well, so a failed finish request looks the same to
                    // the caller as a successful one.
                    @Override
                    public void onErrorResponse(NetError error) {
                    }
                });
    }

    /**
     * 动态结课检测，通过回调告知是否需要弹窗
     * @param netTag
     * @param napId
     * @param lessonId
     * @param studentId
     * @param fromType
     */
    public static void checkFinishClassStatus(Context netTag, long napId,long lessonId, long studentId, int fromType, FinishClassCallback callback) {
        // callback is called without a null check on every path below, so a null callback would
        // throw once a result arrives.
        if (PatchProxy.proxy(new Object[]{netTag, new Long(napId), new Long(lessonId), new Long(studentId), new Integer(fromType), callback}, null, changeQuickRedirect, true, 14274, new Class[]{Context.class, Long.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, FinishClassCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // buildInput takes the ids in the order napId, fromType, lessonId, studentId, which
        // differs from this method's parameter order. Keep that in mind when changing either
        // signature.
        NetRequests.post(netTag, Finishclassstatus.Input.buildInput(napId, fromType, lessonId, studentId), new Net.SuccessListener<Finishclassstatus>() {
            public void handleStatus(Finishclassstatus finishclassstatus) {
                if (PatchProxy.proxy(new Object[]{finishclassstatus}, this, changeQuickRedirect, false, 14276, new Class[]{Finishclassstatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                //返回isShow为1 则弹窗，否则不弹窗
                if (finishclassstatus != null) {
                    if (finishclassstatus.isShow == 1) {
                        callback.finishClassResult(true);
                    } else {
                        callback.finishClassResult(false);
                    }
                } else {
                    callback.finishClassResult(false);
                }
            }

            @Override
            public void onResponse(Finishclassstatus finishclassstatus) {
                if (PatchProxy.proxy(new Object[]{finishclassstatus}, this, changeQuickRedirect, false, 14277, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleStatus(finishclassstatus);
            }
        }, new Net.ErrorListener() {
            // An error also reports false, so a network failure looks to the caller like a server
            // answer of no popup.
            public void onErrorResponse(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 14278, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.finishClassResult(false);
            }
        });
    }

    /**
     * finishClassResult receives true only when the server answered with isShow equal to 1.
     */
    public interface FinishClassCallback {
        public void finishClassResult(boolean result);
    }
}
