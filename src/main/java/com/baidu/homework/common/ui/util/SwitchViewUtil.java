package com.baidu.homework.common.ui.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows one view in place of a page's main view: a loading, empty, error or no-network view, or
 * a view the caller gives. The first time it shows one, the main view is wrapped in a FrameLayout
 * that takes its place and layout params in the parent; the shown view covers the main view, which
 * is hidden meanwhile unless setHideMainView(false).
 */
public class SwitchViewUtil {
    private final Context context;
    private final View mainView;
    private FrameLayout frame;
    private View shownView;
    private boolean hideMainView = true;
    private final Map<SwitchListViewUtil.ViewType, View> views =
            new EnumMap<>(SwitchListViewUtil.ViewType.class);

    public SwitchViewUtil(Context context, View mainView) {
        this.context = context;
        this.mainView = mainView;
    }

    /** Whether the main view is hidden while another view is shown. */
    public void setHideMainView(boolean hideMainView) {
        this.hideMainView = hideMainView;
        if (shownView != null && mainView != null) {
            mainView.setVisibility(hideMainView ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** The view shown for type: the one set for it, else a plain one with a text. */
    public View getView(SwitchListViewUtil.ViewType type) {
        View view = views.get(type);
        if (view == null && type != SwitchListViewUtil.ViewType.MAIN_VIEW) {
            view = createDefaultView(type);
            views.put(type, view);
        }
        return view;
    }

    public void setView(SwitchListViewUtil.ViewType type, View view) {
        if (view == null) {
            views.remove(type);
        } else {
            views.put(type, view);
        }
    }

    public void showView(SwitchListViewUtil.ViewType type) {
        if (type == SwitchListViewUtil.ViewType.MAIN_VIEW) {
            showMainView();
        } else {
            showCustomView(getView(type));
        }
    }

    public void showMainView() {
        if (frame != null && shownView != null) {
            frame.removeView(shownView);
        }
        shownView = null;
        if (mainView != null) {
            mainView.setVisibility(View.VISIBLE);
        }
    }

    /** Shows view over the main view. */
    public void showCustomView(View view) {
        if (view == null) {
            showMainView();
            return;
        }
        if (!wrapMainView()) {
            return;
        }
        if (shownView != view) {
            if (shownView != null) {
                frame.removeView(shownView);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            shownView = view;
        }
        view.setVisibility(View.VISIBLE);
        mainView.setVisibility(hideMainView ? View.INVISIBLE : View.VISIBLE);
    }

    private boolean wrapMainView() {
        if (frame != null) {
            return true;
        }
        if (mainView == null || !(mainView.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) mainView.getParent();
        int index = parent.indexOfChild(mainView);
        ViewGroup.LayoutParams params = mainView.getLayoutParams();
        parent.removeViewAt(index);
        frame = new FrameLayout(context);
        frame.setId(View.generateViewId());
        frame.addView(mainView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
        return true;
    }

    private View createDefaultView(SwitchListViewUtil.ViewType type) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);
        if (type == SwitchListViewUtil.ViewType.LOADING_VIEW) {
            layout.addView(new ProgressBar(context));
        }
        TextView text = new TextView(context);
        text.setTextColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        text.setText(defaultText(type));
        layout.addView(text);
        return layout;
    }

    private static String defaultText(SwitchListViewUtil.ViewType type) {
        switch (type) {
            case LOADING_VIEW:
                return "正在加载...";
            case EMPTY_VIEW:
                return "暂无内容";
            case NO_NETWORK_VIEW:
                return "网络连接失败，点击重试";
            default:
                return "加载失败，点击重试";
        }
    }
}
