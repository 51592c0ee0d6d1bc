package com.dradenor.yike.mvp.offline.base;

// TODO-DR skeleton
public class BaseOfflinePresenter {
}
