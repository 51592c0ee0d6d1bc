package com.syronix.design.menu.view;

import android.content.Context;
import android.view.View;

/**
 * A menu of choices in three columns under its anchor: single choice, or up to count choices when
 * multiSelect. The choice is kept in the items; a tap on the layer closes the menu.
 */
public class ChoiceMenuView extends BaseMenuView {
    private static final int COLUMNS = 3;

    public ChoiceMenuView(Context context, int count, boolean multiSelect, View anchorView) {
        super(context, count, multiSelect, null, COLUMNS);
    }
}
