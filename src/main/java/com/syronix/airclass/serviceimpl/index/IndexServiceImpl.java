package com.syronix.airclass.serviceimpl.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.activity.index.IndexActivity;
import com.syronix.spi.service.index.IndexService;

/**
 * Answers for the home screen from its own intents and state.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/index/indexserviceimpl")
public class IndexServiceImpl implements IndexService {
    @Override
    public void init(Context context) {
    }

    @Override
    public Intent createIntent(Context context) {
        return IndexActivity.createIntent(context);
    }

    @Override
    public Intent createLiveIntent(Context context) {
        return IndexActivity.createLiveIntent(context);
    }

    @Override
    public boolean isIndexCreated() {
        return IndexActivity.activityCreated;
    }

    @Override
    public String getIndexClassName() {
        return IndexActivity.class.getName();
    }

    @Override
    public int getCurrentTab() {
        return IndexActivity.currentTab;
    }

    /**
     * The course list's cart address; the home screen reads none.
     */
    @Override
    public void setCourseFeUrl(String url, Activity activity) {
    }

    /**
     * The home screen puts its first tab back itself whenever another tab is chosen; nothing is
     * held here to reset.
     */
    @Override
    public void resetSlideToTop(Activity activity) {
    }
}
