package com.dradenor.yike.mvp.inter.control;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.page.BasePageFragment;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * The live room's controller as its screen sees it: the screen hands it its events.
 */
public interface IController {

    BasePageFragment getCurrentFragment();

    ViewGroup getLectureView(int level);

    MvpVideoPlayerPresenter getVideoPresenter();

    void doLogout(boolean isFromLcs);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onHomeKeyEvent();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onNetChange();

    void onWindowFocusChanged(boolean hasFocus);
}
