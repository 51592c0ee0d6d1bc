/*
 * Supplies the index screen's activity_index layout and the fragment classes for its tabs, and
 * leaves the tab-creation and activity-result hooks empty. The constructor ignores the activity it
 * is given, so an instance holds no state.
 */
package com.baidu.homework.activity.index;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.activity.live.main.tab.SelectCourseTabFragment;
import com.baidu.homework.studytask.StudyContainerFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.usercenter.UserCenterFragment;
import com.baidu.homework.R;

public class DefaultIndexTabConfig implements IndexTabConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DefaultIndexTabConfig(IndexActivity indexActivity) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    public Class[] getTabClasses(boolean hasSelectCourseFeature) {
        // With the feature on there are three tabs and the course-selection tab comes first;
        // without it there are two.
        if (hasSelectCourseFeature) {
            return new Class[]{SelectCourseTabFragment.class, StudyContainerFragment.class, UserCenterFragment.class};
        } else {
            return new Class[]{StudyContainerFragment.class, UserCenterFragment.class};
        }
    }

    @Override
    public void onTabCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
