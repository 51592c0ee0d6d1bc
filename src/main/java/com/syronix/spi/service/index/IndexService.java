package com.syronix.spi.service.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The home screen: intents that open it and what it currently shows.
 */
public interface IndexService extends IProvider {
    Intent createIntent(Context context);

    Intent createLiveIntent(Context context);

    boolean isIndexCreated();

    String getIndexClassName();

    int getCurrentTab();

    void setCourseFeUrl(String url, Activity activity);

    void resetSlideToTop(Activity activity);

    /**
     * A tab page that reacts when its tab is tapped again.
     */
    interface TabReselectListener {
        void onTabReselected();
    }
}
