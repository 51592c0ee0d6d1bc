/*
 * Base service for the group-student video strip. The constructor stores the presenter, container,
 * user-status manager and ids, asks the subclass for its diff configure, then builds an
 * HxGroupStudentsPlugin whose own configDiffConfigure hands back that same object, so service and
 * plugin share one configuration. Lookups by uid, stream id or slot position all scan the plugin's
 * student views. onDestroy tears down streams and the container and drops the plugin. release
 * destroys the plugin through the container's context, so it only acts while the plugin is still
 * set.
 */
package com.dradenor.yike.mvp.students.others.hx.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.hx.HxGroupStudentComponentDiffConfigure;
import com.dradenor.yike.mvp.students.others.hx.plugin.HxGroupStudentsPlugin;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

import java.util.ArrayList;

import controller.ComponentProvider;
import logging.ComponentLogger;

public abstract class AbsHxGroupStudentsComponentServiceImpl extends AbsComponentService implements IGroupStudentsComponentService {
    protected static final String TAG = "HxGroupStudentService";

    protected HxGroupStudentsPlugin plugin;
    protected MvpVideoPlayerPresenter videoPlayerPresenter;
    protected ViewGroup container;
    protected UserStatusManager userStatusManager;
    protected long courseId;
    protected long lessonId;
    /**
     * Set once in the constructor from configDiffConfigure; when it is null,
     * configGroupStudentsSize reports 0 slots.
     */
    protected HxGroupStudentComponentDiffConfigure diffConfigure;

    public AbsHxGroupStudentsComponentServiceImpl(@NonNull ComponentProvider controllerProvider
            , MvpVideoPlayerPresenter videoPlayerPresenter
            , ViewGroup container
            , UserStatusManager userStatusManager
            , long courseId
            , long lessonId) {
        super(controllerProvider);
        this.videoPlayerPresenter = videoPlayerPresenter;
        this.container = container;
        this.userStatusManager = userStatusManager;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // Runs inside the base constructor, before any subclass field initializers, so an override
        // must not read subclass fields. It must come before init(), because the plugin's override
        // returns this field.
        this.diffConfigure = configDiffConfigure(controllerProvider.getContext());
        init();
    }
    /**
     * 配置差异化
     */
    public abstract HxGroupStudentComponentDiffConfigure configDiffConfigure(Context context);

    private void init() {
        // The anonymous subclass makes the plugin reuse this service's diffConfigure instead of
        // building its own.
        plugin = new HxGroupStudentsPlugin(controllerProvider.getContext(),videoPlayerPresenter, container, userStatusManager) {
            @Override
            public HxGroupStudentComponentDiffConfigure configDiffConfigure(Context context) {
                return AbsHxGroupStudentsComponentServiceImpl.this.diffConfigure;
            }
        };
    }
    @Override
    public int getMemberShowType() {
        return GroupStudentServiceUtils.memberShowTypeOf(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <AvatarView extends BaseAvatarView> AvatarView borrowAvatar(long uid) {
        return (AvatarView) GroupStudentServiceUtils.borrowAvatarByUid(this, uid);
    }

    @Override
    public FrameLayout findAvatarContainer(long uid) {
        // The plugin is null after onDestroy, so this returns null from then on.
        if (plugin == null) return null;
        return plugin.findAvatarContainer(uid);
    }

    @Override
    public ViewGroup queryGroupStudentContainer() {
        return container;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <AvatarView extends BaseAvatarView> AvatarView queryUserAvatarView(String studentId) {
        HxLiveUserAvatarView[] views = plugin.getStudentViews();
        for (HxLiveUserAvatarView view : views) {
            // TextUtils.equals treats two nulls as equal, so a null studentId matches the first
            // view whose streamId is also null.
            if (TextUtils.equals(view.streamId, studentId)) {
                return (AvatarView) view;
            }
        }
        return null;
    }


    @Override
    public final int configGroupStudentsSize() {
        if (diffConfigure == null) {
            return 0;
        }
        return diffConfigure.configGroupStudentsSize();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <AvatarView extends BaseAvatarView> AvatarView queryUserAvatarView(long uid) {
        // Collects the uids scanned so far, only for logging. On a miss it logs the group's view
        // uids, then reuses the builder for the user manager's uids, writing "null" for null
        // entries; for views with uids 11 and 12 the first part reads "11 , 12 , ".
        StringBuilder members = new StringBuilder();
        HxLiveUserAvatarView[] views = plugin.getStudentViews();
        for (BaseVideoAvatarView view : views) {
            members.append(view.uid).append(" , ");
            if (uid == view.uid) {
                ComponentLogger.log(TAG, "found AvatarViw -> uid: " + uid);
                members.setLength(0);
                return (AvatarView)view;
            }
        }
        ComponentLogger.log(TAG, "not found AvatarViw -> uid: " + uid);
        String memberUid = members.toString();
        members.setLength(0);

        ArrayList<UserStatusManager.UserItem> userList = userStatusManager.getOtherUserInfo();

        if (userList != null) {
            for (UserStatusManager.UserItem userItem : userList) {
                if (userItem == null) {
                    members.append("null");
                } else {
                    members.append(userItem.uid);
                }
                members.append(" , ");
            }
        }
        ComponentLogger.log(TAG, "not found AvatarViw -> group: " + memberUid + " |||  userManage: " + members.toString());
        members.setLength(0);
        return null;
    }

    @Override
    public UserStatusManager.UserItem queryStudentInfoByPosition(int index) {
        // index must lie within the plugin's student view array, otherwise the array access
        // throws.
        return plugin.getStudentViews()[index].userItem;
    }

    @Override
    public <AvatarView extends BaseAvatarView> void returnUserAvatarView(AvatarView avatar) {
        if (plugin != null) {
            // The avatar must be an HxLiveUserAvatarView, or this cast throws.
            plugin.returnUserAvatarView((HxLiveUserAvatarView) avatar);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Stream teardown is wrapped so that a failure here still lets the container cleanup below
        // run.
        try {
            ArrayList<UserStatusManager.UserItem> userStudents = userStatusManager.getOtherUserInfo();
            if (userStudents != null) {
                for (UserStatusManager.UserItem userItem : userStudents) {
                    if (userItem == null) {
                        continue;
                    }
                    // Each non-null other user's stream is unsubscribed before preview and
                    // publishing are stopped.
                    videoPlayerPresenter.unsubscribeStreamId(userItem.streamId);
                }
            }
            videoPlayerPresenter.stopPreview();
            videoPlayerPresenter.stopPublish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (container != null) {
            try {
                // The container is detached from its parent, emptied and then nulled, so later
                // calls see no container.
                ViewGroup parent = (ViewGroup)container.getParent();
                if (parent != null) {
                    parent.removeView(container);
                }
                container.removeAllViews();
                container = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // With the plugin cleared, findAvatarContainer returns null and returnUserAvatarView does
        // nothing.
        plugin = null;
    }

    @Override
    public void release() {
        super.release();
        if (plugin != null) {
            // The container must still be set and its context must be a LifecycleOwner, or this
            // line throws.
            plugin.onDestroy((LifecycleOwner) container.getContext());
        }
    }
}
