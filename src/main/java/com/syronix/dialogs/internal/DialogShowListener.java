/*
 * Declares a callback taking the MDialog being shown.
 */
package com.syronix.dialogs.internal;

import com.syronix.dialogs.MDialog;

public interface DialogShowListener {
    void onDialogShow(MDialog dialog);
}
