package com.baidu.homework.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.bean.TextIdentify;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives a page the text that the OCR camera last read from a card ({"code":0,"data":{"info":..}}),
 * once; code 1 when nothing was read.
 */
@FeAction(name = "readOCRResult")
public class OCRReadResultAction extends WebAction {
    private static String scanResult;

    /** Keeps the account text of the card that the camera read. */
    public static synchronized void setScanResult(TextIdentify.ScanInfo info) {
        scanResult = info == null ? null : info.account;
    }

    private static synchronized String takeScanResult() {
        String result = scanResult;
        scanResult = null;
        return result;
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        String result = takeScanResult();
        JSONObject answer = new JSONObject();
        answer.put("code", result == null ? 1 : 0);
        JSONObject data = new JSONObject();
        data.put("info", result == null ? "" : result);
        answer.put("data", data);
        if (returnCallback != null) {
            returnCallback.call(answer);
        }
    }
}
