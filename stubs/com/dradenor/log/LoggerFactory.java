// Stand-in for the maker's logging library (com.dradenor.log.LoggerFactory): named logs.
package com.dradenor.log;

public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }
}
