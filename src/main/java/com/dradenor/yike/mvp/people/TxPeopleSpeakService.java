package com.dradenor.yike.mvp.people;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.yike.virtualhuman.avatar.AvatarConfig;
import com.dradenor.yike.virtualhuman.avatar.AvatarRenderer;
import com.dradenor.yike.virtualhuman.avatar.AvatarSource;
import com.dradenor.yike.virtualhuman.avatar.PriteRiaTencentAvatarRenderer;

import controller.ComponentProvider;

/**
 * 数字人播报：在页面上的一个容器里显示数字人（应用没有数字人 SDK 配置时不显示），把音频交给它播报。
 */
public class TxPeopleSpeakService extends AbsComponentService implements ITxPeopleSpeakService {
    private static final String AVATAR_KEY = "default";

    private FrameLayout rootContainer;
    private AvatarRenderer renderer;

    public TxPeopleSpeakService(ComponentProvider provider) {
        super(provider);
    }

    private FrameLayout ensureRoot() {
        if (rootContainer != null) {
            return rootContainer;
        }
        if (!(controllerProvider.getContext() instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) controllerProvider.getContext();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        rootContainer = new FrameLayout(activity);
        content.addView(rootContainer, new FrameLayout.LayoutParams(0, 0));
        return rootContainer;
    }

    @Override
    public void updateRootContainerViewPosition(FrameLayout.LayoutParams layoutParams) {
        FrameLayout root = ensureRoot();
        if (root != null && layoutParams != null) {
            root.setLayoutParams(layoutParams);
        }
    }

    private AvatarRenderer ensureRenderer() {
        if (renderer != null) {
            return renderer;
        }
        TxPeopleConstant.SdkConfig config = TxPeopleConstant.Companion.getSDKConfig();
        FrameLayout root = ensureRoot();
        if (config == null || root == null) {
            return null;
        }
        renderer = new PriteRiaTencentAvatarRenderer(root.getContext());
        renderer.init(new AvatarConfig(config.getAppKey(), new AvatarSource.Asset(AVATAR_KEY), "", config.getToken()));
        renderer.attachInto(root);
        return renderer;
    }

    /** Hands audio to the digital human; nothing happens when the app has none. */
    public boolean feedAudio(byte[] pcm, boolean isFinal) {
        AvatarRenderer avatar = ensureRenderer();
        if (avatar == null) {
            return false;
        }
        avatar.feedAudio(pcm, isFinal);
        return true;
    }

    public void stopPlay() {
        if (renderer != null) {
            renderer.feedAudio(new byte[0], true);
        }
    }

    @Override
    public void release() {
        super.release();
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (rootContainer != null && rootContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootContainer.getParent()).removeView(rootContainer);
        }
        rootContainer = null;
    }
}
