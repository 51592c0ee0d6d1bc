package com.dradenor.yike.mvp.plugin.installer;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;

import controller.ComponentProvider;

/**
 * Builds the room's scaffold in the parent view once: one full-size layer per kind of component
 * view, and the control bar's strip at the bottom. Installing it again for the same parent finds
 * the layers already there.
 */
@ComponentService(name = "教室骨架")
public class LivingRoomScaffoldProviderComponentServiceImpl extends AbsComponentService
        implements ILivingRoomScaffoldProviderComponentService {

    private final ComponentHolder holder;

    public LivingRoomScaffoldProviderComponentServiceImpl(ComponentProvider provider, ViewGroup parent) {
        super(provider);
        ScaffoldLayer existing = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ScaffoldLayer) {
                existing = (ScaffoldLayer) parent.getChildAt(i);
            }
        }
        ScaffoldLayer scaffold = existing != null ? existing : new ScaffoldLayer(parent);
        holder = scaffold.holder;
    }

    @Override
    public ComponentHolder queryComponentHolder() {
        return holder;
    }

    /** The scaffold's own view, found again by its type. */
    static final class ScaffoldLayer extends FrameLayout {
        final ComponentHolder holder;

        ScaffoldLayer(ViewGroup parent) {
            super(parent.getContext());
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            FrameLayout content = layer();
            FrameLayout video = layer();
            FrameLayout interact = layer();
            FrameLayout tips = layer();
            FrameLayout controlBar = new FrameLayout(getContext());
            addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            holder = new ComponentHolder(parent, content, video, interact, tips, controlBar);
        }

        private FrameLayout layer() {
            FrameLayout layer = new FrameLayout(getContext());
            addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return layer;
        }
    }
}
