package com.dradenor.yike.mvp.offline.downloaded.presenter;

// TODO-DR skeleton
public interface IPresenter {
}
