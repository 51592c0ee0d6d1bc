/*
 * Back-press handling for live hybrid pages: on back it may show a cancelable confirmation dialog
 * built from the page config's title, content and button texts, and it falls back to the parent's
 * back handling when no dialog is shown. exitButtonType picks which button exits: 0 makes the
 * positive button run beforeExit and then finish the activity, 1 does the same for the negative
 * button, and any other value makes neither button finish it.
 */
package com.baidu.homework.activity.live.web.provider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.dialogs.MDialog;
import com.syronix.page.provider.BackPressProviderImpl;

import constants.ButtonType;

public class LiveExitConfirmPage extends BackPressProviderImpl {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Empty override, so the parent's unbind does not run for this provider.
     */
    @Override
    public void unbind() {

    }

    /**
     * @return 是否内部消费了
     */
    public boolean showExitDialog() {
        // A true result means the back press was consumed by showing the dialog; false hands it to
        // the default handling.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3389, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        if (hybridParamsInfo == null) {
            //没拿到参数
            return false;
        }
        // The dialog is skipped only when both texts are empty; for example, an empty title with
        // non-empty content still shows a dialog.
        if (TextUtils.isEmpty(hybridParamsInfo.dialogTitle) && TextUtils.isEmpty(hybridParamsInfo.dialogContent)) {
            //弹窗样式都没有就不消费了
            return false;
        }
        MDialog dialog = new MDialog.Builder(activity).title(hybridParamsInfo.dialogTitle)
                .content(hybridParamsInfo.dialogContent)
                .positiveText(hybridParamsInfo.dialogPositiveText)
                .negativeText(hybridParamsInfo.dialogNegativeText)
                .cancelable(true)
                .onPositive(new MDialog.ButtonCallback() {
                    @Override
                    public void onClick(@NonNull MDialog dialog, @NonNull ButtonType buttonType) {
                        if(PatchProxy.proxy(new Object[]{dialog,buttonType},this,changeQuickRedirect,false,3393,new Class[]{MDialog.class,ButtonType.class},Void.TYPE).isSupported){
                            return;
                        }
                        // Guards against finishing an activity that is already gone or closing by
                        // the time the button is tapped.
                        if (activity !=null   && !activity.isFinishing()) {
                            // Without config there is no exitButtonType to check, so the activity
                            // finishes directly, without beforeExit.
                            if (hybridParamsInfo == null) {
                                activity.finish();
                                return;
                            }
                            if (hybridParamsInfo.exitButtonType == 0) {
                                beforeExit();
                                activity.finish();
                            }
                        }

                    }
                })
                .onNegative(new MDialog.ButtonCallback() {
                    @Override
                    public void onClick(@NonNull MDialog dialog, @NonNull ButtonType buttonType) {
                        if(PatchProxy.proxy(new Object[]{dialog,buttonType},this,changeQuickRedirect,false,3392,new Class[]{MDialog.class,ButtonType.class},Void.TYPE).isSupported){
                            return;
                        }
                        if (activity !=null  && !activity.isFinishing()) {
                            if (hybridParamsInfo == null) {
                                activity.finish();
                                return;
                            }
                            if (hybridParamsInfo.exitButtonType == 1) {
                                beforeExit();
                                activity.finish();
                            }
                        }

                    }
                })
                .build();
        dialog.show();
        return true;
    }

    @Override
    public void onBackPressed() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3388,new Class[0],Void.TYPE).isSupported){
            return;
        }
        // When the dialog is shown, the back press ends here and the parent is not called.
        if (showExitDialog()) {
            //内部消费
        }else{
            super.onBackPressed();
        }
    }
}
