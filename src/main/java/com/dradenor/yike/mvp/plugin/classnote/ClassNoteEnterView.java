/*
 * Builds the class note entry button inside a given anchor container and relays its clicks to the
 * listener passed in. The view starts hidden. show and close toggle its visibility and report each
 * change to the popup priority manager, and release detaches it from the anchor.
 */
package com.dradenor.yike.mvp.plugin.classnote;

import popup.priority.PopupManager;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dradenor.yike.mvp.plugin.plugin.livetest.live.leftenterview.ILeftTestEnterView;
import com.dradenor.yike.mvp.R;

/**
 * Desc .   课堂笔记入口
 */

public class ClassNoteEnterView implements ILeftTestEnterView {
    private final ViewGroup mAnchor;
    private final View.OnClickListener clickListener;
    private RelativeLayout mRootView;

    public ClassNoteEnterView(ViewGroup mAnchor, View.OnClickListener listener) {
        this.mAnchor = mAnchor;
        this.clickListener = listener;
        initView();
    }

    private void initView() {
        // The view is inflated with no parent, then release runs before it is added to the anchor,
        // so it starts GONE and the popup manager receives a close notice.
        mRootView = (RelativeLayout) LayoutInflater.from(mAnchor.getContext()).inflate(R.layout.live_class_note_entrance, null);
        mRootView.findViewById(R.id.txt_class_note_button).setOnClickListener(this::onClick);
        release();
        mAnchor.addView(mRootView);
    }

    @Override
    public void close() {
        mRootView.setVisibility(View.GONE);
        PopupManager.getInstance().onHigherClose(null);
    }

    @Override
    public void release() {
        close();
        if (mAnchor != null && mRootView != null) {
            if (mRootView.getParent() != null) {
                if (mRootView.getParent() == mAnchor) {
                    // The view is removed only when it is attached to this anchor, and show does
                    // not re-add it, so a released entry stays off screen.
                    mAnchor.removeView(mRootView);
                }
            }
        }
    }

    @Override
    public void show() {
        mRootView.setVisibility(View.VISIBLE);
        PopupManager.getInstance().onHigherShow(null);
        mRootView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    private void onClick(View view) {
        if (null != clickListener) {
            clickListener.onClick(view);
        }
    }
}
