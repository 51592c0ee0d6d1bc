/*
 * Supplies the ViewGroup into which a caller places its view.
 */
package app.live.entry;

import android.view.ViewGroup;

public interface ParentViewProvider {
    /**
     * 提供放置View的父布局
     *
     * @return 父布局
     */
    public ViewGroup getParentView();
}
