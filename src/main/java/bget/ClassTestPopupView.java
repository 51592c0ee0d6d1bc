/*
 * Declares what a class-test popup offers on top of LessonData: visibility toggles, close and show
 * callbacks, attribute refresh and access to its parent ViewGroup.
 */
package bget;

import android.view.ViewGroup;

import selvifen.base.LessonData;

public interface ClassTestPopupView extends LessonData {
    void updateAttr();
    void setIsClassTesting(boolean isClassTesting);
    void closeLowestLevel(boolean fromUser);
    void dismissTestPopuWindow();
    void setTestContainerVisibility(boolean visible);
    void showOrHideSelf(boolean show);
    void onClose();
    void onShow();
    ViewGroup getParentView();
}
