package com.syronix.spi.service.intent;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Builds the intent that opens a screen, with the screen's arguments in the bundle.
 */
public interface IntentService extends IProvider {
    Intent createIntent(IntentEnum target, Bundle bundle);
}
