package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.util.AttributeSet;

/** A ListPullView whose pages hold everything at once: refresh takes no "has more". */
public class ListViewLayout extends ListPullView {

    public ListViewLayout(Context context) {
        super(context);
    }

    public ListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refresh(boolean isEmpty, boolean hasError) {
        refresh(isEmpty, hasError, false);
    }
}
