package com.dradenor.yike.mvp.students.others.hx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.dradenor.yike.mvp.plugin.plugin.IPluginVariantDiffConfigure;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

import player.stream.RtcMode;

/**
 * <p>
 *      小组直播差异配置；
 * </p>
 */
public interface HxGroupStudentComponentDiffConfigure extends IPluginVariantDiffConfigure {
    /**
     * 配置小组成员的AvatarView
     * @param context       上下文
     * @param <AvatarView>  自定义AvatarView
     * @return              小组成员的AvatarView
     */
    <AvatarView extends BaseVideoAvatarView> AvatarView configStudentAvatarView(Context context);

    /**
     * 配置小组成员视图的item的Layout
     *
     * @param parent        container
     * @param position      item的位置
     * @return              成员视图实体
     */
    @MainThread
    View configLayoutGroupStudentItemView(ViewGroup parent, int position);

    /**
     * 小组成员样式
     * @return  小组成员个数
     */
    int configGroupStudentsSize();

    /**
     * 成员之间分割线
     * @param context       上下文
     * @return              分割线
     */
    @MainThread
    View configGroupItemDivider(Context context,int index);
    /**
     * 配置小组模式下，使用的推流类型
     *
     * @return RTCMode
     */
    RtcMode configPushStreamMode();

}
