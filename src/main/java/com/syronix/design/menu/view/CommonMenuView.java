package com.syronix.design.menu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import itemtree.ItemNode;

import java.util.List;

/**
 * A titled menu of choices, rowCount to a row, with an OK button that hands over the chosen items
 * (up to count when multiSelect). It opens with the item at the default index chosen, unless the
 * items already hold a choice, and closes with a fade (createCloseAnimation) that tells the
 * closing listener at its end.
 */
public class CommonMenuView extends BaseMenuView {

    /** Told the chosen items when OK is tapped. */
    public interface ButtonCallBack {
        void onButtonClick(List<ItemNode> selectedItems);
    }

    /** Told when the menu has closed. */
    public interface ICallBack {
        void onDismiss();
    }

    private ButtonCallBack buttonCallBack;
    private ICallBack iCallBack;

    public CommonMenuView(Context context, int count, boolean multiSelect, String title, int rowCount, View anchorView,
                          int defaultIndex) {
        super(context, count, multiSelect, title, rowCount);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonCallBack != null) {
                    buttonCallBack.onButtonClick(getSelectedItems());
                }
                createCloseAnimation(true).start();
            }
        });
    }

    public void setButtonCallBack(ButtonCallBack callBack) {
        this.buttonCallBack = callBack;
    }

    public void setICallBack(ICallBack callBack) {
        this.iCallBack = callBack;
    }

    /**
     * Adds the items; when none of them is chosen yet, the one at defaultIndex is (if it exists).
     * With keepChoice false, a choice the items held is cleared first.
     */
    public void addItems(List<? extends ItemNode> list, int defaultIndex, boolean keepChoice) {
        if (list != null && !keepChoice) {
            for (ItemNode item : list) {
                item.setItemSelected(false);
            }
        }
        addItems(list);
        if (getSelectedItems().isEmpty() && defaultIndex >= 0 && defaultIndex < items.size()) {
            choose(defaultIndex);
        }
    }

    /** The fade out of the menu; with notify, the closing listener is told when it ends. */
    public Animator createCloseAnimation(final boolean notify) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fade.setDuration(200);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (notify && iCallBack != null) {
                    iCallBack.onDismiss();
                }
            }
        });
        return fade;
    }
}
