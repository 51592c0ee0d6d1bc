/*
 * Debug entry point that injects signalling messages through an intent. It reads a string from the
 * intent's data URI, or else from a "data" extra, and decodes the @-escapes with ParamDecoder. It
 * then splits a JSON array into separate commands, or keeps the whole text as one command. The
 * list goes to every registered LcsConsumerRegistry as an LCS_RUST signal; if the registry is
 * empty, an anonymous registry is added first so the loop has an entry.
 */
package com.syronix.airclass.live.plugin.lcs;

import signal.LcsConsumerRegistry;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.baidu.homework.imsdk.common.net.model.rust.RustSignalType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 调试用服务：读取 Intent 中的 data 参数，解码后作为信令消息分发给各消费者
 */

public class LcsMsgCmdDebuggerIntentService extends IntentService {
    private static final String TAG = "LcsMsgCmdDebuggerIntentService";
    public static ChangeQuickRedirect changeQuickRedirect;

    public LcsMsgCmdDebuggerIntentService() {
        super("LcsMsgCmdDebuggerIntentService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // When a Robust patch is installed for this method, the patch runs instead and the body is
        // skipped; the same guard opens the other methods.
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 19808, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        String dataStr = uri == null ? null : uri.toString();
        if (TextUtils.isEmpty(dataStr)) {
            dataStr = intent.getStringExtra("data");
        }
        if (TextUtils.isEmpty(dataStr) && intent.getExtras() != null) {
            dataStr = intent.getExtras().getString("data", null);
        }
        // Only null stops here: an empty "data" value passes, comes back unchanged from the
        // decoder and is dispatched as one empty command.
        if (dataStr == null) {
            Log.d(TAG, "data is null -> param key is [data]");
            return;
        }
        dataStr = ParamDecoder.decodeParam(dataStr);
        Log.d(TAG, dataStr);

        List<String> msgCmds = new ArrayList<>();
        String msg = dataStr;
        // A parse failure is only printed, and dispatch still goes ahead with whatever was
        // collected, which is an empty list when the text is not a valid array.
        if (msg.startsWith("[") && msg.endsWith("]")){
            try {
                JSONArray jsonArray = new JSONArray(msg);
                for (int i = 0; i < jsonArray.length(); i++) {
                    msgCmds.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            msgCmds.add(msg);
        }

        List<LcsConsumerRegistry> consumers = LcsConsumerRegistry.getRegistry();
        if (consumers.isEmpty()) {
            LcsConsumerRegistry registry = new LcsConsumerRegistry() {
            };
            consumers.add(registry);
        }
        for (LcsConsumerRegistry consumerRegistry : LcsConsumerRegistry.getRegistry()) {
            // Each consumer gets a fresh copy, so one consumer's changes to the list cannot reach
            // the next.
            consumerRegistry.onMessage(RustSignalType.LCS_RUST, new ArrayList<>(msgCmds));
        }
    }

    /**
     * 参数解码：@1 还原为双引号，@2 还原为逗号，再去掉第一个和最后一个双引号
     */
    public static class ParamDecoder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Neither replacement contains '@', so one substitution can never create or break a key
         * for the other, and the HashMap's iteration order does not change the result.
         */
        static Map<String, String> REPLACEMENTS;

        static {
            REPLACEMENTS = new HashMap<>();
            REPLACEMENTS.put("@1", "\"");
            REPLACEMENTS.put("@2", ",");
        }

        private static String decodeParam(String param) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{param}, null, changeQuickRedirect, true, 19809, new Class[]{String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            if (TextUtils.isEmpty(param)) {
                return param;
            }
            // Example: the input @1[@1a@1@2@1b@1]@1 becomes "["a","b"]" after substitution;
            // dropping the first and last double quote leaves ["a","b"], which onHandleIntent
            // splits into a and b.
            String trimParam = param.trim();
            for (String key : REPLACEMENTS.keySet()) {
                trimParam = trimParam.replaceAll(key, REPLACEMENTS.get(key));
            }
            // The quotes removed are the first and last anywhere in the text, not only at its
            // ends. Reversing, removing the first match and reversing back removes the last one,
            // and a text with a single quote loses only that one.
            trimParam = trimParam.replaceFirst("\"", "");
            StringBuffer sb = new StringBuffer(new StringBuilder(trimParam).reverse().toString().replaceFirst("\"", ""));
            return sb.reverse().toString();
        }
    }

}
