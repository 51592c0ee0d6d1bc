package com.homework.abtest;

/**
 * Hosts of the experiment service.
 */
public final class AbTestHosts {
    public static final String TEST_HOST = "abtest-test.example";

    private AbTestHosts() {
    }
}
