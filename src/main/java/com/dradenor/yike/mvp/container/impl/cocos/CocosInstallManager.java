package com.dradenor.yike.mvp.container.impl.cocos;

// TODO-DR skeleton
public class CocosInstallManager {

    public static class IStatusListener {
    }
}
