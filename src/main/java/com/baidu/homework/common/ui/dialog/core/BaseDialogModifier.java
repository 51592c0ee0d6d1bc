package com.baidu.homework.common.ui.dialog.core;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Changes that are applied to a dialog's content when it shows. */
public class BaseDialogModifier {
    public interface IDialogModify {
        void modify(AlertController controller, View contentView);
    }

    private final List<IDialogModify> modifies = new ArrayList<>();

    public BaseDialogModifier addModify(IDialogModify modify) {
        modifies.add(modify);
        return this;
    }

    /** Override to change the content; the default does nothing. */
    public void customModify(AlertController controller, View contentView) {
    }

    /** Runs customModify, then each added modify in order. */
    public void modify(AlertController controller, View contentView) {
        customModify(controller, contentView);
        for (IDialogModify modify : modifies) {
            modify.modify(controller, contentView);
        }
    }
}
