// Stand-in for MMKV (com.tencent.mmkv.MMKV), a native key-value store: a small working replacement
// that keeps each store's entries in memory and writes them, as JSON, to "<id>.json" in the root
// folder given to initialize (in memory only before that). Every handle of one id is the same store.
package com.tencent.mmkv;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static final Map<String, MMKV> STORES = new HashMap<>();
    private static String rootDir;

    /** Loads MMKV's native library; this replacement has none to load. */
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private final File file;
    private final JSONObject data;

    private MMKV(File file) {
        this.file = file;
        JSONObject loaded = new JSONObject();
        if (file != null && file.exists()) {
            try {
                loaded = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                loaded = new JSONObject();
            }
        }
        data = loaded;
    }

    public static synchronized String initialize(String root, LibLoader loader) {
        rootDir = root;
        if (root != null) {
            new File(root).mkdirs();
        }
        return root;
    }

    public static synchronized MMKV mmkvWithID(String id, int mode) {
        MMKV store = STORES.get(id);
        if (store == null) {
            store = new MMKV(rootDir == null ? null : new File(rootDir, id + ".json"));
            STORES.put(id, store);
        }
        return store;
    }

    private synchronized boolean put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            return false;
        }
        save();
        return true;
    }

    private void save() {
        if (file == null) {
            return;
        }
        try {
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // The entries stay in memory.
        }
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, String value) {
        return value == null ? remove(key) : put(key, value);
    }

    public synchronized boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        return data.optBoolean(key, defaultValue);
    }

    public synchronized int decodeInt(String key) {
        return data.optInt(key, 0);
    }

    public synchronized long decodeLong(String key) {
        return data.optLong(key, 0L);
    }

    public synchronized String decodeString(String key) {
        return decodeString(key, null);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        Object value = data.opt(key);
        return value == null || value == JSONObject.NULL ? defaultValue : String.valueOf(value);
    }

    public synchronized long getLong(String key, long defaultValue) {
        return data.has(key) ? data.optLong(key, defaultValue) : defaultValue;
    }

    public synchronized String getString(String key, String defaultValue) {
        String value = decodeString(key);
        return value == null ? defaultValue : value;
    }

    public MMKV putLong(String key, long value) {
        put(key, value);
        return this;
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    public synchronized boolean contains(String key) {
        return data.has(key);
    }

    public synchronized boolean containsKey(String key) {
        return data.has(key);
    }

    public synchronized boolean remove(String key) {
        data.remove(key);
        save();
        return true;
    }

    public synchronized String[] allKeys() {
        String[] keys = new String[data.length()];
        Iterator<String> it = data.keys();
        for (int i = 0; it.hasNext(); i++) {
            keys[i] = it.next();
        }
        return keys;
    }

    /** The size of the store's file in bytes. */
    public synchronized long totalSize() {
        return file != null && file.exists() ? file.length() : data.toString().length();
    }

    /** The size of the store's entries in bytes. */
    public synchronized long actualSize() {
        return data.toString().getBytes(StandardCharsets.UTF_8).length;
    }
}
