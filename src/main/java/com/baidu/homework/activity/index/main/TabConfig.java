package com.baidu.homework.activity.index.main;

/** A home tab's page: its name and whether its web page is kept in the cache. */
public class TabConfig {
    public final String name;
    public final boolean cacheEnabled;

    public TabConfig(String name, boolean cacheEnabled) {
        this.name = name;
        this.cacheEnabled = cacheEnabled;
    }
}
