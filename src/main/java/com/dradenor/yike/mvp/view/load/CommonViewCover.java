package com.dradenor.yike.mvp.view.load;

import android.view.View;
import android.view.ViewGroup;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows one cover at a time on top of an area. Each cover type is made by its creator the first
 * time it is shown and kept; showing null hides the cover.
 */
public class CommonViewCover {

    /** Makes the cover of a type. */
    public interface Creator {
        IMvpView create();
    }

    private final ViewGroup root;
    private final Map<ViewType, Creator> creators = new EnumMap<>(ViewType.class);
    private final Map<ViewType, IMvpView> views = new EnumMap<>(ViewType.class);
    private ViewType current;

    public CommonViewCover(ViewGroup root) {
        this.root = root;
    }

    public void register(ViewType type, Creator creator) {
        creators.put(type, creator);
    }

    /** Shows the cover of the type over the area, hiding the one shown before; null hides all. */
    public void showViewType(ViewType type) {
        for (Map.Entry<ViewType, IMvpView> entry : views.entrySet()) {
            if (entry.getKey() != type) {
                entry.getValue().getView().setVisibility(View.GONE);
            }
        }
        current = type;
        if (type == null || root == null) {
            return;
        }
        IMvpView view = views.get(type);
        if (view == null) {
            Creator creator = creators.get(type);
            if (creator == null) {
                return;
            }
            view = creator.create();
            views.put(type, view);
            root.addView(view.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.getView().setVisibility(View.VISIBLE);
        view.getView().bringToFront();
    }

    public void release() {
        for (IMvpView view : views.values()) {
            if (root != null) {
                root.removeView(view.getView());
            }
        }
        views.clear();
        creators.clear();
        current = null;
    }
}
