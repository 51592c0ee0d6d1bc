package com.dradenor.yike.mvp.page;

import com.baidu.homework.livecommon.base.LiveBaseFragment;

/**
 * 教室里承载课堂页面的 Fragment。
 */
public abstract class BaseClassFragment extends LiveBaseFragment {
}
