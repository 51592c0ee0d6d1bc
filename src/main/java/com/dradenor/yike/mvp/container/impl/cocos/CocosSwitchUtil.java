package com.dradenor.yike.mvp.container.impl.cocos;

// TODO-DR skeleton
public class CocosSwitchUtil {
}
