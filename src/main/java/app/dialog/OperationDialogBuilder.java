/*
 * Builds a dialog whose body is an OperationDialogView showing the given content, with a callback
 * for its operations. For dialog type 5, show() strips the default frame's background, side
 * margins and container padding through a modifier. It then hands the view and the inherited size
 * and cancel settings to the BottomDialogFactory; any other type uses the base builder's show().
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.R;
import com.baidu.homework.common.ui.dialog.BaseDialogBuilder;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.template.OperationDialogView;

public class OperationDialogBuilder extends BaseDialogBuilder<OperationDialogBuilder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private BottomDialogFactory dialogFactory;
    private String content;
    private listener.CueRegion operationCallback;
    private OperationDialogView operationView;
    private int cornerRadius;
    public OperationDialogBuilder(BottomDialogFactory bottomDialogFactory, Activity activity, int dialogType) {
        super(bottomDialogFactory, activity, dialogType);
        this.dialogFactory = bottomDialogFactory;
    }

    public OperationDialogBuilder setOperationCallback(listener.CueRegion operationCallback) {
        this.operationCallback = operationCallback;
        return this;
    }

    public OperationDialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    @Override // com.baidu.homework.common.ui.dialog.BaseDialogBuilder
    public AlertDialog show() {
        // A supported PatchProxy result is returned in place of this method's own work.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23478, new Class[0], AlertDialog.class);
        if (proxy.isSupported) {
            return (AlertDialog) proxy.result;
        }
        if (this.dialogType != 5) {
            return super.show();
        }
        // The modifier is created only when absent, so one set earlier on the builder is kept and
        // added to.
        if (this.modifier == null) {
            this.modifier = new BaseDialogModifier();
        }
        this.operationView = new OperationDialogView(this.mActivity, this.content);
        // Each call to show() adds one more step to the same modifier.
        this.modifier.addModify(new BaseDialogModifier.IDialogModify() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void modify(AlertController alertController, View view) {
                if (PatchProxy.proxy(new Object[]{alertController, view}, this, changeQuickRedirect, false, 23479, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Clearing the background and zeroing the side margins and container padding lets
                // the operation view reach the dialog's edges.
                view.setBackground(null);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                marginLayoutParams.rightMargin = 0;
                marginLayoutParams.leftMargin = 0;
                view.findViewById(R.id.container).setPadding(0, 0, 0, 0);
            }
        });
        int i = this.cornerRadius;
        // A radius of 0 or less, the default, leaves the view's own corners.
        if (i > 0) {
            this.operationView.setCornerRadius(i);
        }
        this.operationView.setOperationCallBack(this.operationCallback);
        return this.dialogFactory.viewDialog(this.mActivity, "", "", "", null, this.operationView, this.cancelable, this.isCanceledOnTouchOutside, null, this.modifier, true, true, this.width, this.height, null);
    }
}
