package com.dradenor.yike.mvp.view;

// TODO-DR skeleton
public class LottieAnimationType {
}
