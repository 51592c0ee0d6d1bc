package com.dradenor.yike.mvp.evvelia.mix;

import android.widget.FrameLayout;

/**
 * 分片下载（dash 开关）下的融合课堂下载页：流程与融合课堂下载页相同，入口由开关选定。
 */
public class MixDownloadPresenterV3 extends MixDownloadPresenter {
    public MixDownloadPresenterV3(MixDownData data, FrameLayout frameLayout) {
        super(data, frameLayout);
    }
}
