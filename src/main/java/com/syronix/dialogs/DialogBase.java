package com.syronix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syronix.dialogs.internal.MRootLayout;

/**
 * Base dialog that dispatches its own show callback and rejects the public setContentView
 * overloads.
 */
public class DialogBase extends Dialog implements DialogInterface.OnShowListener {
  private DialogInterface.OnShowListener onShowListener;
  protected MRootLayout rootLayout;

  DialogBase(Context context, int theme) {
    super(context, theme);
  }

  /**
   * Registers this dialog as the platform show listener. The public setOnShowListener only stores
   * the caller's callback, so that callback cannot replace this one.
   */
  final void installShowListener() {
    super.setOnShowListener(this);
  }

  @Override
  public View findViewById(int id) {
    // Searches rootLayout; calling this before rootLayout is assigned throws NullPointerException.
    return rootLayout.findViewById(id);
  }

  /**
   * The only path to the platform setContentView, since every public overload throws.
   */
  final void setContent(View view) {
    super.setContentView(view);
  }

  @Override
  public void onShow(DialogInterface dialog) {
    if (onShowListener != null) {
      onShowListener.onShow(dialog);
    }
  }

  /**
   * This method is unsupported in MDialog, specify a custom view in the Builder instead.
   *
   * @param layoutResID Ignored.
   */
  @Override
  @Deprecated
  public void setContentView(int layoutResID) throws IllegalAccessError {
    throw new IllegalAccessError(
        "setContentView() is not supported in MDialog. Specify a custom view in the Builder instead.");
  }

  /**
   * This method is unsupported in MDialog, specify a custom view in the Builder instead.
   *
   * @param view Ignored.
   */
  @Override
  @Deprecated
  public void setContentView(@NonNull View view) throws IllegalAccessError {
    throw new IllegalAccessError(
        "setContentView() is not supported in MDialog. Specify a custom view in the Builder instead.");
  }

  /**
   * This method is unsupported in MDialog, specify a custom view in the Builder instead.
   *
   * @param view Ignored.
   * @param params Ignored.
   */
  @Override
  @Deprecated
  public void setContentView(@NonNull View view, ViewGroup.LayoutParams params)
      throws IllegalAccessError {
    throw new IllegalAccessError(
        "setContentView() is not supported in MDialog. Specify a custom view in the Builder instead.");
  }

  /** Register a callback to be invoked when this dialog is shown. */
  @Override
  public final void setOnShowListener(DialogInterface.OnShowListener listener) {
    // The callback runs only after installShowListener has been called.
    onShowListener = listener;
  }
}
