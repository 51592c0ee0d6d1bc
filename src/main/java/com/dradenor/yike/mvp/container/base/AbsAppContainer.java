package com.dradenor.yike.mvp.container.base;

// TODO-DR skeleton
public class AbsAppContainer {
}
