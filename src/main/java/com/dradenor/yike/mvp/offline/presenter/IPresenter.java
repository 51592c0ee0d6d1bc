package com.dradenor.yike.mvp.offline.presenter;

// TODO-DR skeleton
public interface IPresenter {
}
