package com.dradenor.yike.mvp.page;

import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 教室的课堂页：各层级的课件区由子类登记，返回键先交给课堂页处理（默认不处理）。
 */
public abstract class BasePageFragment extends BaseClassFragment {
    private final SparseArray<ViewGroup> lectureViews = new SparseArray<>();

    protected void putLectureView(int level, ViewGroup view) {
        lectureViews.put(level, view);
    }

    /** The courseware area of the level, or null. */
    public ViewGroup getLectureView(int level) {
        return lectureViews.get(level);
    }

    public void onKeyDown() {
    }
}
