package com.dradenor.nlog.core;

/**
 * Kinds that an NLog event is tagged with.
 */
public final class Constants {

    private Constants() {
    }

    /** How the event was hit. */
    public enum HitType {
        CLICK,
        SHOW,
        STAT
    }

    /** What the user did. */
    public enum ActionType {
        CLICK,
        VIEW,
        FE
    }
}
