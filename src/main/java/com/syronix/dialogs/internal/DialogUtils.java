package com.syronix.dialogs.internal;

/**
 * Declared final with no members, so it cannot be subclassed.
 */
public final class DialogUtils {
}
