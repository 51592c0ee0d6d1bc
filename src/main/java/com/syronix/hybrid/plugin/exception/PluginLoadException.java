package com.syronix.hybrid.plugin.exception;

/**
 * A hybrid plugin named in the app's plugin list could not be loaded.
 */
public class PluginLoadException extends Exception {
    public PluginLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
