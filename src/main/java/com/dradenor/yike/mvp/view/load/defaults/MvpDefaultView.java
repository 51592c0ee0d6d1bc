package com.dradenor.yike.mvp.view.load.defaults;

// TODO-DR skeleton
public class MvpDefaultView {
}
