package com.dradenor.yike.home.gtc2;

import com.baidu.homework.common.net.model.v1.GTC2Outline;

/**
 * Holds the last class outline fetched for the go-to-class page.
 */
public final class MainGTC2DataCenter {

    private static final MainGTC2DataCenter INSTANCE = new MainGTC2DataCenter();

    private volatile GTC2Outline outlineData;

    private MainGTC2DataCenter() {
    }

    public static MainGTC2DataCenter getInstance() {
        return INSTANCE;
    }

    public void setOutlineData(GTC2Outline outlineData) {
        this.outlineData = outlineData;
    }

    public GTC2Outline getOutlineData() {
        return outlineData;
    }
}
