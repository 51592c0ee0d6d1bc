package com.baidu.homework.common.module;

/** Finds the registered implementation of an API (see ModuleManager). */
public class ApiFinder {
    public static <T> T findApi(Class<T> api) {
        return ModuleManager.getInstance().getApi(api);
    }
}
