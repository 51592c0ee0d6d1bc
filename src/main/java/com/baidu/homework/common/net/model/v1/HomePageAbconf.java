package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** Whether the home page shows its web tab, and the page it shows. */
public class HomePageAbconf implements Serializable {
    private boolean tabOpen;
    private String pageUrl = "";

    public static HomePageAbconf from(boolean tabOpen, String pageUrl) {
        HomePageAbconf abconf = new HomePageAbconf();
        abconf.tabOpen = tabOpen;
        abconf.pageUrl = pageUrl == null ? "" : pageUrl;
        return abconf;
    }

    public boolean isTabOpen() {
        return tabOpen;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
