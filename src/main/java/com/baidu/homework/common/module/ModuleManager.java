package com.baidu.homework.common.module;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The module registry: an asset (modules.json) names, for each API class, the class that
 * implements it; ApiFinder hands out one instance of that class per API.
 */
public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();
    private final Map<String, String> implementations = new HashMap<>();
    private final Map<Class<?>, Object> instances = new HashMap<>();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    /** Reads {"api class": "implementing class", ...} from the asset. */
    public synchronized void initWithConfig(Context context, String assetName) throws Exception {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject config = new JSONObject(out.toString("UTF-8"));
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String api = keys.next();
                implementations.put(api, config.getString(api));
            }
        }
    }

    /** The instance for api, made on first use; null when no module implements it. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getApi(Class<T> api) {
        Object instance = instances.get(api);
        if (instance == null) {
            String impl = implementations.get(api.getName());
            if (impl == null) {
                return null;
            }
            try {
                instance = Class.forName(impl).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            instances.put(api, instance);
        }
        return (T) instance;
    }
}
