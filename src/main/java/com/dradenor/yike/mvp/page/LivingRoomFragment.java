package com.dradenor.yike.mvp.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.inter.act.IActivity;
import com.dradenor.yike.mvp.inter.control.IController;
import com.dradenor.yike.mvp.plugin.installer.ILivingRoomScaffoldProviderComponentService;
import com.dradenor.yike.mvp.plugin.installer.LivingRoomComponentServiceInstaller;
import com.dradenor.yike.mvp.plugin.installer.LivingRoomScaffoldProviderComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.installer.MixRoomComponentServiceInstaller;

import controller.ControllerProvider;

/**
 * 直播教室的课堂页：铺开教室骨架，课件层登记为第 0 层课件区；再装上教室的一批插件（融合课堂的，或普通直播间的）。
 * 教室的数据和控制器取自所在的教室页。
 */
public class LivingRoomFragment extends BasePageFragment {

    @Override
    public View getFragmentContentView() {
        return new FrameLayout(requireContext());
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) getContentView();
        ILivingRoomScaffoldProviderComponentService.ComponentHolder holder =
                new LivingRoomScaffoldProviderComponentServiceImpl(ControllerProvider.getInstance(), root)
                        .<LivingRoomScaffoldProviderComponentServiceImpl>install().queryComponentHolder();
        putLectureView(0, holder.contentContainer);
        IController presenter = ((IActivity) requireActivity()).getPresenter();
        MvpData data = presenter.getData();
        if (presenter.isMixRoom(data.courseId, data.lessonId)) {
            new MixRoomComponentServiceInstaller(root, presenter.getVideoPresenter(), presenter.getUserStatusManager(),
                    data, data.courseId, data.lessonId).install();
        } else {
            new LivingRoomComponentServiceInstaller(root, presenter.getVideoPresenter(), presenter.getUserStatusManager(),
                    data, data.courseId, data.lessonId).install();
        }
    }
}
