package com.syronix.ai;

/**
 * Stand-in for the AI strategy SDK (a native engine that the live room starts for its AI
 * features and stops when the room is left). No such engine can run here: initSdk reports that
 * the engine is not available (status INIT_UNAVAILABLE), and the version is 0, meaning none.
 */
public class AISDKStrategeManager {
    /** The status of an engine that could not be started. */
    public static final int INIT_UNAVAILABLE = -1;

    /** Told how the start of the engine went. */
    public interface InitedCallback {
        void inited(boolean isNew, int initStatus);
    }

    private AISDKStrategeManager() {
    }

    public static void initSdk(boolean useNew, InitedCallback callback) {
        if (callback != null) {
            callback.inited(useNew, INIT_UNAVAILABLE);
        }
    }

    public static int getVersion() {
        return 0;
    }

    /** Nothing runs, so nothing is stopped. */
    public static void releaseSdk() {
    }
}
