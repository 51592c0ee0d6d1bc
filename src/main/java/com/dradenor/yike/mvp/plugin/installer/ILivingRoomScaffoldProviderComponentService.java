package com.dradenor.yike.mvp.plugin.installer;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * The room's scaffold: the layers of the room's layout that the component services put their
 * views in, bottom to top.
 */
public interface ILivingRoomScaffoldProviderComponentService extends ComponentServiceMarker {

    ComponentHolder queryComponentHolder();

    /** The layers, each filling the room's parent view. */
    class ComponentHolder {
        /** The room's parent view itself. */
        public final ViewGroup root;
        /** The courseware and the main video. */
        public final ViewGroup contentContainer;
        /** Avatars and the stage, over the content. */
        public final ViewGroup videoContainer;
        /** Interactions over the class: red bag, PK, ads, camera full screen. */
        public final ViewGroup interactContainer;
        /** Tips such as the network's. */
        public final ViewGroup tipsContainer;
        /** The control bar, on top. */
        public final ViewGroup controlBarContainer;

        public ComponentHolder(ViewGroup root, ViewGroup contentContainer, ViewGroup videoContainer,
                               ViewGroup interactContainer, ViewGroup tipsContainer, ViewGroup controlBarContainer) {
            this.root = root;
            this.contentContainer = contentContainer;
            this.videoContainer = videoContainer;
            this.interactContainer = interactContainer;
            this.tipsContainer = tipsContainer;
            this.controlBarContainer = controlBarContainer;
        }
    }
}
