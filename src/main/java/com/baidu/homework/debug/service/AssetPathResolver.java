package com.baidu.homework.debug.service;

/** The call that a check of the service debug page makes. */
public final class AssetPathResolver {
    private AssetPathResolver() {
    }

    public interface CheckAction {
        /** Calls the service and returns what it answered. */
        Object run() throws Throwable;
    }
}
