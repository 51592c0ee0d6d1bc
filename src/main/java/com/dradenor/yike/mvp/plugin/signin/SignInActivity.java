package com.dradenor.yike.mvp.plugin.signin;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.model.v1.Submitdata;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.dradenor.yike.mvp.MvpPageDispatcher;
import com.dradenor.yike.mvp.evvelia.live.DownData;

/**
 * The sign-in step before a live lesson: the sign-in page (SignInFragment) submits, and the
 * result (or, after the retries, none) ends the step and hands on to the lesson's next page.
 * Started with the lesson's download extras.
 */
public class SignInActivity extends LiveBaseActivity {
    public DownData downData;
    private boolean resultShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        downData = DownData.convertDownFromIntent(getIntent());
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.primary);
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.primary, new SignInFragment()).commitNow();
        }
    }

    /** The submit's answer; null when it failed too often, and class goes on all the same. */
    public void showResult(Submitdata data) {
        if (resultShown || isFinishing()) {
            return;
        }
        resultShown = true;
        ToastUtil.showToastText(data != null ? "签到成功" : "签到失败，先去上课吧");
        if (downData != null) {
            MvpPageDispatcher.getInstance().permissionCheckPageNextGo(this, downData.lessonId, downData.courseId, downData.preload);
        }
        finish();
    }
}
