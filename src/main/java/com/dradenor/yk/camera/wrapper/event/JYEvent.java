package com.dradenor.yk.camera.wrapper.event;

/**
 * Statistics events of the homework cameras.
 */
public enum JYEvent {
    /** The OCR check of a handout photo answered. */
    IUK_004("IUK_004");

    public final String statName;

    JYEvent(String statName) {
        this.statName = statName;
    }
}
