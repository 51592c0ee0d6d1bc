package com.syronix.design.menu.view;

import android.content.Context;
import android.view.View;

/** A one-column menu of single choice under its anchor: a tap chooses the item and closes the menu. */
public class SingleMenuView extends BaseMenuView {

    public SingleMenuView(Context context, View anchorView) {
        super(context, 1, false, null, 1);
    }

    @Override
    protected void onItemChosen(int position) {
        dismissMenu();
    }
}
