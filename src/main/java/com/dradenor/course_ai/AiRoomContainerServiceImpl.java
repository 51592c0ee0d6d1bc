package com.dradenor.course_ai;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.course_ai.service.IRoomContainerService;

import controller.ComponentProvider;

/**
 * AI 课教室的分层容器，自下而上：视频、互动、目录、功能（控制条）、加载层。
 */
public class AiRoomContainerServiceImpl extends AbsComponentService implements IRoomContainerService {
    private final LiveAiRoomInfo roomInfo;
    private FrameLayout root;
    private final FrameLayout videoRoot;
    private final FrameLayout interact;
    private final FrameLayout index;
    private final FrameLayout funcs;
    private final FrameLayout loading;

    public AiRoomContainerServiceImpl(ComponentProvider provider, LiveAiRoomInfo roomInfo, FrameLayout root) {
        super(provider);
        this.roomInfo = roomInfo;
        this.root = root;
        Context context = root.getContext();
        videoRoot = addLayer(context);
        interact = addLayer(context);
        index = addLayer(context);
        funcs = addLayer(context);
        loading = addLayer(context);
    }

    private FrameLayout addLayer(Context context) {
        FrameLayout layer = new FrameLayout(context);
        root.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    @Override
    public FrameLayout getVideoRootContainer() {
        return videoRoot;
    }

    @Override
    public FrameLayout getInteractContainer() {
        return interact;
    }

    @Override
    public FrameLayout getIndexContainer() {
        return index;
    }

    @Override
    public FrameLayout getFuncsContainer() {
        return funcs;
    }

    @Override
    public FrameLayout getLoadingContainer() {
        return loading;
    }

    @Override
    public void release() {
        super.release();
        if (root != null) {
            root.removeAllViews();
            root = null;
        }
    }
}
