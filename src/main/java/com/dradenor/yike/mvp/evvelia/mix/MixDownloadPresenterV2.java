package com.dradenor.yike.mvp.evvelia.mix;

import android.widget.FrameLayout;

/**
 * 进教室步骤优化（classStep 开关）下的融合课堂下载页：流程与融合课堂下载页相同，入口由开关选定。
 */
public class MixDownloadPresenterV2 extends MixDownloadPresenter {
    public MixDownloadPresenterV2(MixDownData data, FrameLayout frameLayout) {
        super(data, frameLayout);
    }
}
