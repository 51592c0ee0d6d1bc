package com.syronix.action;

import java.util.HashMap;
import java.util.Map;

/**
 * The hybrid core actions that pages call by name, and their classes.
 */
public final class HybridCoreActionManager {
    /** The app registers no core action of its own; pages reach the app's actions instead. */
    private static final Map<String, String> ACTIONS = new HashMap<>();

    private HybridCoreActionManager() {
    }

    public static String getActionClassName(String name) {
        return name == null ? null : ACTIONS.get(name);
    }
}
