package com.dradenor.yike.mvp.offline.downloading.presenter;

/**
 * 正在缓存视频页的逻辑。
 */
public interface IPresenter {
    void initData(boolean forceRefresh);

    boolean isDataEmpty();

    void loadList(boolean forceRefresh);
}
