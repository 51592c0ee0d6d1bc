/*
 * Walks the top-level entries of a JSONObject and passes each key together with its value, read as
 * a string, to a callback. A null object, or a call taken over by the PatchProxy hook, runs no
 * step. Entries with an empty key or an empty string value are skipped.
 */
package app.context2;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonIterator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface KeyValueCallback {
        void onStep(String key, String value);
    }

    public static void forEachPair(JSONObject json, @NonNull KeyValueCallback callback) {
        if (PatchProxy.proxy(new Object[]{json, callback}, null, changeQuickRedirect, true, 28567, new Class[]{JSONObject.class, KeyValueCallback.class}, Void.TYPE).isSupported || json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns values that aren't strings into their text form, so nested objects
            // and numbers arrive as strings.
            String value = json.optString(key);
            if (!TextUtil.isEmpty(key) && !TextUtil.isEmpty(value)) {
                callback.onStep(key, value);
            }
        }
    }
}
