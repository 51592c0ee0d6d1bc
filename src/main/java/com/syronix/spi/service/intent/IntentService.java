package com.syronix.spi.service.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Builds the intent that opens a screen, with the screen's arguments in the bundle.
 */
public interface IntentService {
    void init(Context context);

    Intent createIntent(IntentEnum target, Bundle bundle);
}
