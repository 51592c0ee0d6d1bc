package com.dradenor.yike.mvp.enterroom;

// TODO-DR skeleton
public class MixPageDispatcher {
}
