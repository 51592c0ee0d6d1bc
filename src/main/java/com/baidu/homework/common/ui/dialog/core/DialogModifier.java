package com.baidu.homework.common.ui.dialog.core;

import android.view.View;

/** The common modifications: list navigation, and an icon at the title's right. */
public class DialogModifier extends BaseDialogModifier {
    private boolean listNavigate = true;
    private int rightTitleIconRes;
    private View.OnClickListener rightTitleIconListener;
    private boolean rightIconCloses;

    /** Whether list items show an arrow that says they lead on. */
    public DialogModifier setListNavigate(boolean navigate) {
        this.listNavigate = navigate;
        return this;
    }

    public boolean isListNavigate() {
        return listNavigate;
    }

    public DialogModifier setRightTitleIconRes(int resId, View.OnClickListener listener) {
        this.rightTitleIconRes = resId;
        this.rightTitleIconListener = listener;
        return this;
    }

    /** A close icon at the title's right that cancels the dialog. */
    public DialogModifier setRightTitleIconAsClose_2() {
        this.rightTitleIconRes = android.R.drawable.ic_menu_close_clear_cancel;
        this.rightIconCloses = true;
        return this;
    }

    @Override
    public void customModify(final AlertController controller, View contentView) {
        if (rightTitleIconRes == 0) {
            return;
        }
        View.OnClickListener listener = rightTitleIconListener;
        if (rightIconCloses) {
            listener = v -> {
                Object dialog = controller.contentView.getTag(com.baidu.homework.R.id.container);
                if (dialog instanceof AlertDialog) {
                    ((AlertDialog) dialog).cancel();
                }
            };
        }
        controller.setRightTitleIcon(rightTitleIconRes, listener);
    }
}
