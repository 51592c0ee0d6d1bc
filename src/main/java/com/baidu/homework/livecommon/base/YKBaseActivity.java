package com.baidu.homework.livecommon.base;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.ui.dialog.DialogUtil;

/**
 * Base of the app's own screens. It keeps one DialogUtil per screen (dialogs shown through it are
 * dismissed with the screen) and the flag that keeps a second re-login dialog from opening while
 * one is up (ApiNetConfig sets and clears it).
 */
public class YKBaseActivity extends ZybBaseActivity {
    public boolean reloginDialogShowing = false;
    private DialogUtil dialogUtil;

    public DialogUtil getDialogUtil() {
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }
        return dialogUtil;
    }

    @Override
    public void onDestroy() {
        if (dialogUtil != null) {
            dialogUtil.dismissDialog();
            dialogUtil.dismissViewDialog();
        }
        super.onDestroy();
    }
}
