package com.syronix.design.menu.view;

import android.content.Context;
import android.view.View;

import itemtree.ItemNode;

import java.util.List;

/**
 * A titled menu of choices in columnCount columns, with an OK button that hands over the chosen
 * items (up to count of them when multiSelect) and closes the menu.
 */
public class MoreMenuView extends BaseMenuView {

    /** Told the chosen items when OK is tapped. */
    public interface OkButtonCallBack {
        void onOkClick(List<ItemNode> selectedItems);
    }

    private OkButtonCallBack okButtonCallBack;

    public MoreMenuView(Context context, int count, boolean multiSelect, String title, int columnCount, View anchorView) {
        super(context, count, multiSelect, title, columnCount);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okButtonCallBack != null) {
                    okButtonCallBack.onOkClick(getSelectedItems());
                }
                dismissMenu();
            }
        });
    }

    public void setOkButtonCallBack(OkButtonCallBack callBack) {
        this.okButtonCallBack = callBack;
    }
}
