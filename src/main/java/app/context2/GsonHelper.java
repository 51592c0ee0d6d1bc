/*
 * Offers two ways to turn JSON into objects and back. The static fromJson3 and fromJsonType build
 * a fresh Gson on every call and hide any failure as null. The instance methods, reached through
 * the lazily created singleton, use the builder from GsonBuilderFactory instead. Every method
 * first asks PatchProxy.proxy and returns its result unchanged whenever it reports isSupported, so
 * the body below runs only when it does not.
 */
package app.context2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;

@Deprecated
public class GsonHelper {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static GsonHelper instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    private GsonHelper() {
    }

    @Nullable
    public static <T> T fromJson3(String json, Class<T> type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, type}, null, changeQuickRedirect, true, 28548, new Class[]{String.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // A null class or a null or empty string gives null without running Gson.
        if (type == null || json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Throwable th) {
            return null;
        }
    }

    public static GsonHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28544, new Class[0], GsonHelper.class);
        if (proxyResult.isSupported) {
            return (GsonHelper) proxyResult.result;
        }
        // The check and the assignment are not synchronized.
        if (instance == null) {
            instance = new GsonHelper();
        }
        return instance;
    }

    @Nullable
    public static <T> T fromJsonType(String json, Type type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, type}, null, changeQuickRedirect, true, 28547, new Class[]{String.class, Type.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        if (type == null || json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Throwable th) {
            return null;
        }
    }

    public <T> T parseJson(String json, Class<T> typeClass) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json, typeClass}, this, changeQuickRedirect, false, 28546, new Class[]{String.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        if (TextUtils.isEmpty(json) || typeClass == null) {
            return null;
        }
        // Nothing catches errors here, so parse failures reach the caller, unlike in the static
        // helpers.
        return GsonBuilderFactory.createBuilder().fromJson(json, typeClass);
    }

    public String toJson2(Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 28545, new Class[]{Object.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (object == null) {
            // A null object serializes to an empty string, not to the text "null".
            return "";
        }
        return GsonBuilderFactory.createBuilder().toJson(object);
    }
}
