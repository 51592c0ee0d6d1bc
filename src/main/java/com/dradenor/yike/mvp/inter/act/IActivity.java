package com.dradenor.yike.mvp.inter.act;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.inter.control.IController;
import com.syronix.plugin.AlriLixController;

/**
 * The live room screen as its controller sees it.
 */
public interface IActivity {

    LiveBaseActivity getContext();

    MvpData getData();

    IController getPresenter();

    ViewGroup getLectureView(int position);

    AlriLixController getAlriLixController();
}
