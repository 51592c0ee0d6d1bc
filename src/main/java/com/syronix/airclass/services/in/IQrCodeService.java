package com.syronix.airclass.services.in;

import android.app.Activity;
import android.content.Intent;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Opens the QR-code scanner: the intent that starts the scan screen for a result. */
public interface IQrCodeService extends AbsServiceProvider {
    Intent getScanIntent(Activity activity);
}
