package com.dradenor.yike.mvp.offline.repository.cache;

import com.dradenor.yike.mvp.offline.model.OfflineListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线缓存页的内存数据：课程列表，以及点开的那门课。
 */
public class OfflineCache {
    private static final OfflineCache INSTANCE = new OfflineCache();
    private volatile ArrayList<OfflineListItem> list;
    private volatile OfflineListItem clickItem;

    public static OfflineCache getInstance() {
        return INSTANCE;
    }

    public void initData(List<OfflineListItem> items) {
        list = items == null ? new ArrayList<OfflineListItem>() : new ArrayList<>(items);
    }

    /** Null until initData has run. */
    public ArrayList<OfflineListItem> getList() {
        return list;
    }

    public void saveClickItem(OfflineListItem item) {
        clickItem = item;
    }

    public OfflineListItem getClickItem() {
        return clickItem;
    }
}
