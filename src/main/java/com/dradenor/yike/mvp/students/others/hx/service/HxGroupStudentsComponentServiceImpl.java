/*
 * Concrete group-student service, registered through @ComponentService. It adds only an empty
 * pullStreamPrimarySpeak and a nested configure that the base constructor requests. That configure
 * supplies HxLiveUserAvatarView avatars, six slots, equal-width item cells with rounded corners,
 * transparent fixed-width dividers, and RTC_MEETING as the push mode.
 */
package com.dradenor.yike.mvp.students.others.hx.service;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.hx.HxGroupStudentComponentDiffConfigure;
import com.dradenor.yike.mvp.util.InClassSizeUtils;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import player.stream.RtcMode;

import controller.ComponentProvider;

@ComponentService(name = "小英小组")
public class HxGroupStudentsComponentServiceImpl extends AbsHxGroupStudentsComponentServiceImpl {
    public HxGroupStudentsComponentServiceImpl(@NonNull ComponentProvider controllerProvider, MvpVideoPlayerPresenter videoPlayerPresenter, ViewGroup container, UserStatusManager userStatusManager, long courseId, long lessonId) {
        super(controllerProvider, videoPlayerPresenter, container, userStatusManager, courseId, lessonId);
    }

    @Override
    public void pullStreamPrimarySpeak(String stream) {
    }


    @Override
    public HxGroupStudentComponentDiffConfigure configDiffConfigure(Context context) {
        // Called from the base constructor, so each service instance gets its own stateless
        // configure object.
        return new HxGroupStudentComponentDiffConfigureImp();
    }

    public static class HxGroupStudentComponentDiffConfigureImp implements HxGroupStudentComponentDiffConfigure {

        @Override
        public <AvatarView extends BaseVideoAvatarView> AvatarView configStudentAvatarView(Context context) {
            // Unchecked cast: the caller's type argument must accept HxLiveUserAvatarView, or the
            // call site throws.
            return (AvatarView) new HxLiveUserAvatarView(context);
        }

        @Override
        public View configLayoutGroupStudentItemView(ViewGroup parent, int index) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Width 0 with weight 1 splits the parent's width evenly. With six items in a
            // horizontal LinearLayout, each item gets one sixth of the space left after the
            // dividers.
            params.width = 0;
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            // Inflated without a root, so the layout params come only from the params passed to
            // addView below. The item is already attached to parent when it is returned.
            FrameLayout view = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smallroom_im_video_container,null);
            RCRelativeLayout anchorContainer = view.findViewById(R.id.hx_live_video_avatar_view_container);
            // Rounds the avatar holder's corners by 8dp, converted to pixels.
            anchorContainer.setRadius(ScreenUtils.dp2px(8.0F));
            parent.addView(view, params);
            return view;
        }

        @Override
        public int configGroupStudentsSize() {
            return 6;
        }

        @Override
        public View configGroupItemDivider(Context context, int index) {
            // A transparent TextView works as a spacer: its width comes from a dimension resource
            // and its height matches the parent.
            int width = InClassSizeUtils.getDimen(R.dimen.in_class_item_im_loop_cell_divider_hor_width);
            View view = new TextView(context);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }


        @Override
        public RtcMode configPushStreamMode() {
            return RtcMode.RTC_MEETING;
        }
    }
}
