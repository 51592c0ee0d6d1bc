/*
 * Static helpers that pass data between native code and a hybrid web page. One pushes an encoded
 * payload into a CacheHybridWebView as an sqTransmitData action. The other two wrap a string in a
 * JSON object and hand it to the page's ReturnCallback.
 */
package common.layout;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.widget.CacheHybridWebView;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBridgeUtil {
    /**
     * When PatchProxy reports a call as supported, each helper returns before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 保存数据
     */
    public static void sendTransmitData(CacheHybridWebView mHybridWebView, String content) {
        if (PatchProxy.proxy(new Object[]{mHybridWebView, content}, null, changeQuickRedirect, true, 19741, new Class[]{CacheHybridWebView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mHybridWebView == null) {
            Logger2.log("test notifyFeSaveData but webView is null return");
            return;
        }
        // The content is encoded with TextUtil.encode. Every '+' in the result is then rewritten
        // as %20, and the result is placed inside the data string of the JSON text passed to
        // callNativeCallback.
        final String data = TextUtil.encode(content);
        Logger2.log("test sqTransmitData... 【 data： " + content + " encodeData： " + data + " 】");
        String url = "{\"action_type\":\"sqTransmitData\",\"data\":\"" + data.replaceAll("\\+", "%20") + "\"}";
        Logger2.log("test sqTransmitData... loadJs...【url ： " + url + " 】");
        mHybridWebView.callNativeCallback(url);
    }

    /**
     * 返回Json数据
     */
    public static void returnContent(HybridWebView.ReturnCallback returnCallback, String content) {
        if (PatchProxy.proxy(new Object[]{returnCallback, content}, null, changeQuickRedirect, true, 19742, new Class[]{HybridWebView.ReturnCallback.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // If put fails, the exception is printed and the callback still receives the object, which
        // may lack the content key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        returnCallback.call(jsonObject);
    }

    /**
     * 返回内容及发送状态
     */
    public static void returnSendStatus(HybridWebView.ReturnCallback returnCallback, String status) {
        if (PatchProxy.proxy(new Object[]{returnCallback, status}, null, changeQuickRedirect, true, 19743, new Class[]{HybridWebView.ReturnCallback.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", status);
            // Same shape as returnContent, plus an isSend flag fixed at 1.
            jsonObject.put("isSend", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        returnCallback.call(jsonObject);
    }
}
