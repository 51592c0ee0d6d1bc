package com.baidu.homework.common.ui.dialog;

import android.app.Activity;

/** A dialog with a title, a message and up to two buttons. */
public class MessageDialogBuilder extends BaseDialogBuilder<MessageDialogBuilder> {
    public MessageDialogBuilder(DialogUtil dialogUtil, Activity activity, int dialogType) {
        super(dialogUtil, activity, dialogType);
    }
}
