package com.syronix.design.menu.view;

import android.content.Context;
import android.graphics.Color;

/**
 * A small hint menu: the items in one column on a dark bubble, moved by the tips offset from its
 * anchor. A tap on an item chooses it and closes the menu.
 */
public class HintMenuView extends BaseMenuView {

    public HintMenuView(Context context) {
        super(context, 1, false, null, 1);
        layerLayout.setVisibility(GONE);
        panel.setBackgroundColor(Color.parseColor("#E6222222"));
    }

    /** Moves the bubble by the given pixels from where the window puts it. */
    public void setTipsTagOffset(int offsetX, int offsetY) {
        LayoutParams params = (LayoutParams) panel.getLayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.leftMargin = offsetX;
        params.topMargin = offsetY;
        panel.setLayoutParams(params);
    }

    @Override
    protected void mark(int position) {
        super.mark(position);
        itemViews.get(position).setTextColor(Color.WHITE);
    }

    @Override
    protected void onItemChosen(int position) {
        dismissMenu();
    }
}
