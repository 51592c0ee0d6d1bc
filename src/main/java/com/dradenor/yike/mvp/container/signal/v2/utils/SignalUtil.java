package com.dradenor.yike.mvp.container.signal.v2.utils;

import android.text.TextUtils;

import com.dradenor.yike.mvp.video.message.MediaMessage;

import org.json.JSONObject;

import java.util.Map;

import lcs.model.LcsModel;

/**
 * Reading and converting classroom signals. A FE interaction signal (36002) carries its page in
 * "webBudelData" ({"pid", "url", "newUrl", "display"}), the action in "optype" (1 open, 5 close)
 * and the interaction in "interactId".
 */
public final class SignalUtil {

    /** Extra that keeps a signal's number from before it was inserted as a page signal. */
    public static final String EXTRA_ORIGIN_SIG_NO = "_l_NA_originSigNo";

    private SignalUtil() {
    }

    private static JSONObject body(LcsModel model) {
        if (model == null || TextUtils.isEmpty(model.data)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(model.data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The page id of a FE signal, or 0. */
    public static int parsePid(LcsModel model) {
        JSONObject body = body(model);
        JSONObject page = body.optJSONObject("webBudelData");
        if (page != null && page.has("pid")) {
            return page.optInt("pid");
        }
        JSONObject data = body.optJSONObject("data");
        if (data != null && data.has("pid")) {
            return data.optInt("pid");
        }
        return body.optInt("pid");
    }

    /** The interaction id of a signal, or 0. */
    public static long getInteractId(LcsModel model) {
        JSONObject body = body(model);
        if (body.has("interactId")) {
            return body.optLong("interactId");
        }
        JSONObject data = body.optJSONObject("data");
        return data == null ? 0 : data.optLong("interactId");
    }

    /** A stream-channel signal as the room's signal model. */
    public static LcsModel transfer2LcsModel(MediaMessage message) {
        LcsModel model = new LcsModel();
        if (message == null) {
            return model;
        }
        model.sigNo = message.sig_no;
        model.data = TextUtils.isEmpty(message.msg) ? "{}" : message.msg;
        model.traceId = message.traceId;
        model.timeProduce = message.time;
        model.sigTime = message.time;
        model.sigId = message.packageId;
        model.sdkVersion = message.sdkVersion;
        for (Map.Entry<String, Object> entry : message.getExts().entrySet()) {
            model.putExtra(entry.getKey(), entry.getValue());
        }
        return model;
    }

    /** The signal SDK version that produced the message. */
    public static int getKeyLcsSdk(MediaMessage message) {
        return message == null ? 0 : message.sdkVersion;
    }

    /** The signal's send mode as traced: the model's sigSs. */
    public static int transferSMT(LcsModel model) {
        return model == null ? 0 : model.sigSs;
    }

    /** The number a signal had before it was inserted as a page signal. */
    public static int revertInsertPageSignalNo(LcsModel model) {
        if (model == null) {
            return 0;
        }
        Object origin = model.getExtra(EXTRA_ORIGIN_SIG_NO, null);
        if (origin instanceof Number) {
            return ((Number) origin).intValue();
        }
        return model.sigNo;
    }

    /** Gives an inserted page signal its original number back. */
    public static void revertInsertPageModel(LcsModel model) {
        if (model != null) {
            model.sigNo = revertInsertPageSignalNo(model);
        }
    }

    /** One line for the signal log. */
    public static String printSth(LcsModel model) {
        if (model == null) {
            return "null";
        }
        return "sigNo=" + model.sigNo + ", msgId=" + model.msgId + ", traceId=" + model.traceId
                + ", time=" + model.timeProduce + ", data=" + model.data;
    }
}
