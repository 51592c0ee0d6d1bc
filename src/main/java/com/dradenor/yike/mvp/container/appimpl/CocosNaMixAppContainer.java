package com.dradenor.yike.mvp.container.appimpl;

// TODO-DR skeleton
public class CocosNaMixAppContainer {
}
