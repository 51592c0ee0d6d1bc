/*
 * Contract the index screen uses to get its layout, its tab fragment classes, and its creation and
 * activity-result callbacks.
 */
package com.baidu.homework.activity.index;

import android.content.Intent;
import android.os.Bundle;

public interface IndexTabConfig {
    int getLayoutId();
    Class[] getTabClasses(boolean hasSelectCourseFeature);

    void onTabCreate(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
