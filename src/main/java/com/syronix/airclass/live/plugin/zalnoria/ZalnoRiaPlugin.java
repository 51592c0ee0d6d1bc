/*
 * Presents course recommendations. The constructor creates an AssetPathResolver that receives this
 * plugin as its RecommendCallback, so a recommendation delivered through onRecommend is passed to
 * the view. The view is chosen by lesson type: ReplayTipView for PLAY_BACK and MATH_PLAY_BACK, and
 * ZalnoRiaView for any other type. The remaining methods forward refreshes to the resolver, and
 * messages, removal and release to the view. Attribute updates go to the position host.
 */
package com.syronix.airclass.live.plugin.zalnoria;

import recommenddata.AssetPathResolver;
import course.recommend.ZalnoRiaView;
import has.ReplayTipView;
import live.recommend.RecommendCallback;
import course.CourseContext;

import com.baidu.homework.common.net.model.v1.Getrecommend;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;

import course.PositionProvider;

/**
 * 课程推荐插件
 *
 */
public class ZalnoRiaPlugin extends BasePluginPresenter implements RecommendCallback {
    CourseContext args;
    PositionProvider positionHost;
    AssetPathResolver controller;
    ZalnoRiaView courseView;

    public ZalnoRiaPlugin(CourseContext param, PositionProvider host) {
        super(param.mActivity);
        this.args = param;
        this.positionHost = host;
        this.controller = new AssetPathResolver(param,this);
        switch (param.mType) {
            case PLAY_BACK:
            case MATH_PLAY_BACK:
                // The replay view receives the host itself, while the other views receive only its
                // position view.
                courseView = new ReplayTipView(getActivity(), args, host);
                break;
            case MATH_LIVE:
            case LIVE_LESSON:
                courseView = new ZalnoRiaView(getActivity(), positionHost.getPositionView(),param);
                break;
            // Any type not listed gets the same view as the live lesson types.
            default:
                courseView = new ZalnoRiaView(getActivity(), positionHost.getPositionView(),param);
                break;
        }
    }

    /**
     * 刷新课程推荐
     */
    public void refreshRecommend() {
        controller.refresh();
    }

    /**
     * 将消息交给推荐视图
     */
    public void showTheme(String arg) {
        if(courseView != null) {
            courseView.onMessage(arg);
        }
    }

    /**
     * 清除课程推荐
     */
    public void clearRecommend() {
        courseView.removeRecommendView();
    }


    @Override
    public void onRecommend(Getrecommend model) {
        // The model arrives through the RecommendCallback registered with the resolver in the
        // constructor.
        courseView.setData(model);
    }

    @Override
    public void release() {
        courseView.release();
    }

    public void updateAttr() {
        // Attribute updates go to the host that positions the view, not to the view itself.
        positionHost.updateAttr();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
