/*
 * Creates dialog builders for an Activity and keeps the most recently created bottom sheet so it
 * can be dismissed later. Each method first offers the call to the PatchProxy redirect and returns
 * that result when it reports the call as supported; otherwise the method body runs. The
 * sheet-based methods replace non-positive heights with defaultSize, build a
 * CustomHeightBottomSheetDialog or its edit variant, store it in the dialog field and wrap it in a
 * builder with a type code. Builders that receive the factory itself call back into it to show,
 * and dismissViewDialog also closes the stored sheet.
 */
package app.dialog;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.widget.CustomEditBottomSheetDialog;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

public class BottomDialogFactory extends DialogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds only the sheet from the latest sheet-based create call, so dismissDialog closes at
     * most that one.
     */
    private CustomHeightBottomSheetDialog dialog;
    /**
     * Screen height minus 48 dp in pixels, fixed when the factory is built; for example, a 2000 px
     * screen where 48 dp is 144 px gives 1856. It is used whenever a height argument is zero or
     * negative.
     */
    private int defaultSize = (ScreenUtil.getScreenHeight() - ScreenUtil.dp2px((float) 48));

    public OperationDialogBuilder createBottomBuilder(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 23461, new Class[]{Activity.class}, OperationDialogBuilder.class);
        if (result.isSupported) {
            return (OperationDialogBuilder) result.result;
        }
        // Passes the factory itself so the builder can show through it, with type code 5.
        return new OperationDialogBuilder(this, activity, 5);
    }

    public HeadImageDialogBuilder createHeadImageBuilder(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 23462, new Class[]{Activity.class}, HeadImageDialogBuilder.class);
        if (result.isSupported) {
            return (HeadImageDialogBuilder) result.result;
        }
        // Type code 6 is the value HeadImageDialogBuilder.show checks before it builds its image
        // view.
        return new HeadImageDialogBuilder(this, activity, 6);
    }

    public SlideSheetBuilder createDefaultHeightSheetBuilder(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 23469, new Class[]{Activity.class}, SlideSheetBuilder.class);
        if (result.isSupported) {
            return (SlideSheetBuilder) result.result;
        }
        // Passes defaultSize for both values, which is also what createHeightSheetBuilder would
        // choose for non-positive input.
        return createHeightSheetBuilder(activity, this.defaultSize, this.defaultSize);
    }

    public SlideListDialogBuilder createSlideBuilder(Activity activity, int height, int maxHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, Integer.valueOf(height), Integer.valueOf(maxHeight)}, this, changeQuickRedirect, false, 23468, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, SlideListDialogBuilder.class);
        if (result.isSupported) {
            return (SlideListDialogBuilder) result.result;
        }
        // Zero or negative means use the default; for example, createSlideBuilder(a, 0, 900) gives
        // a sheet of defaultSize height capped at 900.
        if (height <= 0) {
            height = this.defaultSize;
        }
        if (maxHeight <= 0) {
            maxHeight = this.defaultSize;
        }
        this.dialog = new CustomHeightBottomSheetDialog(activity, height, maxHeight);
        // SlideListDialogBuilder.showDialog requires type code 9 before it fills and shows the
        // sheet. This builder gets the sheet rather than the factory.
        return new SlideListDialogBuilder(activity, this.dialog, 9);
    }

    public SlideListDialogBuilder createDefaultSlideBuilder(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 23467, new Class[]{Activity.class}, SlideListDialogBuilder.class);
        if (result.isSupported) {
            return (SlideListDialogBuilder) result.result;
        }
        return createSlideBuilder(activity, this.defaultSize, this.defaultSize);
    }

    public BottomSheetBuilder createSizedBuilder(Activity activity, int height, int maxHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, Integer.valueOf(height), Integer.valueOf(maxHeight)}, this, changeQuickRedirect, false, 23464, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, BottomSheetBuilder.class);
        if (result.isSupported) {
            return (BottomSheetBuilder) result.result;
        }
        if (height <= 0) {
            height = this.defaultSize;
        }
        if (maxHeight <= 0) {
            maxHeight = this.defaultSize;
        }
        // Replacing the field drops the reference to any earlier sheet without dismissing it.
        this.dialog = new CustomHeightBottomSheetDialog(activity, height, maxHeight);
        return new BottomSheetBuilder(activity, this.dialog, 7);
    }

    /**
     * peek is passed through unchanged, with no default for non-positive values, unlike height and
     * maxHeight.
     */
    public BottomSheetBuilder createEditSizedBuilder(Activity activity, int peek, int height, int maxHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, Integer.valueOf(peek), Integer.valueOf(height), Integer.valueOf(maxHeight)}, this, changeQuickRedirect, false, 23466, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, BottomSheetBuilder.class);
        if (result.isSupported) {
            return (BottomSheetBuilder) result.result;
        }
        if (height <= 0) {
            height = this.defaultSize;
        }
        if (maxHeight <= 0) {
            maxHeight = this.defaultSize;
        }
        // The edit sheet goes into the same field, so it must be a CustomHeightBottomSheetDialog
        // subtype and is dismissed the same way.
        this.dialog = new CustomEditBottomSheetDialog(activity, peek, height, maxHeight);
        return new BottomSheetBuilder(activity, this.dialog, 7);
    }

    public SlideSheetBuilder createHeightSheetBuilder(Activity activity, int height, int maxHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, Integer.valueOf(height), Integer.valueOf(maxHeight)}, this, changeQuickRedirect, false, 23470, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, SlideSheetBuilder.class);
        if (result.isSupported) {
            return (SlideSheetBuilder) result.result;
        }
        if (height <= 0) {
            height = this.defaultSize;
        }
        if (maxHeight <= 0) {
            maxHeight = this.defaultSize;
        }
        this.dialog = new CustomHeightBottomSheetDialog(activity, height, maxHeight);
        // Type code 10, sharing the same stored sheet field as the other sheet builders.
        return new SlideSheetBuilder(activity, this.dialog, 10);
    }

    public BottomSheetBuilder createDefaultBuilder(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 23463, new Class[]{Activity.class}, BottomSheetBuilder.class);
        if (result.isSupported) {
            return (BottomSheetBuilder) result.result;
        }
        // Same as createSizedBuilder with both heights at defaultSize, giving type code 7.
        return createSizedBuilder(activity, this.defaultSize, this.defaultSize);
    }

    @Override
    public void dismissViewDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23472, new Class[0], Void.TYPE).isSupported) {
            // Lets DialogUtil close its own view dialog first, then clears the bottom sheet held
            // here, so one call ends both.
            super.dismissViewDialog();
            dismissDialog();
        }
    }

    public void dismissDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23473, new Class[0], Void.TYPE).isSupported) {
            // Dismisses only a sheet that is still showing; a null field or a hidden sheet is
            // skipped.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // Cleared in every case, so a later dismiss does nothing until a new sheet is created.
            this.dialog = null;
        }
    }
}
