package com.baidu.homework.common.ui.list.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.homework.common.ui.util.SwitchViewUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * Switches a page between its main view and its loading, empty, error and no-network views
 * (through a SwitchViewUtil). The retry listener given at construction answers clicks on the
 * error, no-network and retry views until setViewOnClickListener sets another for a type.
 */
public class SwitchListViewUtil {

    public enum ViewType {
        MAIN_VIEW,
        LOADING_VIEW,
        EMPTY_VIEW,
        ERROR_VIEW,
        NO_NETWORK_VIEW,
        LOADING_ERROR_RETRY
    }

    protected final Activity mActivity;
    protected final SwitchViewUtil mSwitchViewUtil;
    /** Click listener of the no-network view. */
    protected View.OnClickListener mNoNetViewListaner;
    private final Map<ViewType, View.OnClickListener> listeners = new EnumMap<>(ViewType.class);
    private final Map<ViewType, Integer> layoutIds = new EnumMap<>(ViewType.class);

    public SwitchListViewUtil(Activity activity, View mainView) {
        this(activity, mainView, null);
    }

    public SwitchListViewUtil(Activity activity, View mainView, View.OnClickListener tryAgainListener) {
        this(activity, new SwitchViewUtil(activity, mainView), tryAgainListener);
    }

    public SwitchListViewUtil(Activity activity, SwitchViewUtil switchViewUtil, View.OnClickListener tryAgainListener) {
        mActivity = activity;
        mSwitchViewUtil = switchViewUtil;
        if (tryAgainListener != null) {
            listeners.put(ViewType.ERROR_VIEW, tryAgainListener);
            listeners.put(ViewType.LOADING_ERROR_RETRY, tryAgainListener);
            listeners.put(ViewType.NO_NETWORK_VIEW, tryAgainListener);
            mNoNetViewListaner = tryAgainListener;
        }
    }

    public void setViewOnClickListener(ViewType type, View.OnClickListener listener) {
        listeners.put(type, listener);
        if (type == ViewType.NO_NETWORK_VIEW) {
            mNoNetViewListaner = listener;
        }
    }

    /** The view shown for type from now on. */
    public void setViewForType(ViewType type, View view) {
        layoutIds.remove(type);
        mSwitchViewUtil.setView(type, view);
    }

    /** The layout inflated for type, the first time type is shown. */
    public void setLayoutIdForType(ViewType type, int layoutId) {
        layoutIds.put(type, layoutId);
        mSwitchViewUtil.setView(type, null);
    }

    public void showView(ViewType type) {
        showView(type, null);
    }

    /** Shows type; a non-null view becomes the view of that type. */
    public void showView(ViewType type, View view) {
        if (view != null) {
            setViewForType(type, view);
        }
        if (type == ViewType.MAIN_VIEW) {
            mSwitchViewUtil.showMainView();
            return;
        }
        Integer layoutId = layoutIds.remove(type);
        if (layoutId != null && mActivity != null) {
            mSwitchViewUtil.setView(type, LayoutInflater.from(mActivity).inflate(layoutId, null));
        }
        View shown = mSwitchViewUtil.getView(type);
        View.OnClickListener listener = listeners.get(type);
        if (shown != null && listener != null) {
            shown.setOnClickListener(listener);
        }
        mSwitchViewUtil.showCustomView(shown);
    }
}
