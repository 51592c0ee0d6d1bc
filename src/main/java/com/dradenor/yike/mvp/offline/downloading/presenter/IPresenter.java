package com.dradenor.yike.mvp.offline.downloading.presenter;

// TODO-DR skeleton
public interface IPresenter {
}
