// Stand-in for the maker's logging library (com.dradenor.log.Logger): a named log.
package com.dradenor.log;

public class Logger {
    private final String name;

    Logger(String name) {
        this.name = name;
    }
}
