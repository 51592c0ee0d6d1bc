package com.dradenor.yike.mvp.plugin.ppt;

import android.content.Context;

import com.dradenor.yike.mvp.plugin.plugin.IPluginVariantDiffConfigure;
import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;

/** What a room type sets for its courseware area: its status view and its corner radius (dp). */
public interface CourseWareComponentDiffConfigure extends IPluginVariantDiffConfigure {
    PPTStatusView configPptStatusView(Context context);

    int configRadius();
}
