package com.dradenor.yike.mvp.evvelia;

// TODO-DR skeleton
public class DownLoadBasePresenter<T> {
}
