package com.baidu.homework.common.ui.dialog;

import android.content.Context;

/** The framework's progress dialog under the common core's name. */
public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context) {
        super(context);
    }
}
