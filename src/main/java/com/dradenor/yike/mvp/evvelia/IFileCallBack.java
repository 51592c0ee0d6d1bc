package com.dradenor.yike.mvp.evvelia;

// TODO-DR skeleton
public interface IFileCallBack {
}
