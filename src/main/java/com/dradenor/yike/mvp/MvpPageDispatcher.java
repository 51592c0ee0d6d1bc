package com.dradenor.yike.mvp;

// TODO-DR skeleton
public class MvpPageDispatcher {
}
