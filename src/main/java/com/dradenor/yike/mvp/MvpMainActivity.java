package com.dradenor.yike.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.homework.common.net.model.v1.Init;

/**
 * 直播教室：下载页拿到教室信息（Init，放在 extra "init" 里）后打开本页。基类校验登录和教室信息，
 * 通过后由本页建教室的控制器并初始化；校验没过时页面已在关闭，不建控制器。
 */
public class MvpMainActivity extends AbsLiveRoomActivity {
    public static final String INPUT_INIT = "init";

    public static Intent createIntent(Context context, Init init) {
        return new Intent(context, MvpMainActivity.class).putExtra(INPUT_INIT, init);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (isFinishing()) {
            return;
        }
        MvpLiveController controller = new MvpLiveController(this, getData());
        mPresenter = controller;
        controller.init();
    }
}
