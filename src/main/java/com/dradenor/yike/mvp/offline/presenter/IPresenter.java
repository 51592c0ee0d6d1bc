package com.dradenor.yike.mvp.offline.presenter;

import com.dradenor.yike.mvp.offline.model.OfflineListItem;

import java.util.ArrayList;

/**
 * 离线缓存课程列表页的逻辑。
 */
public interface IPresenter {
    void initData(boolean forceRefresh);

    boolean isDataEmpty();

    void loadList();

    void deleteItem(ArrayList<OfflineListItem> selectedList);
}
