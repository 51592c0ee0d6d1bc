/*
 * Contract for a helper that shows the soft keyboard through a handler.
 */
package com.syronix.page.provider;

import android.content.Context;
import android.os.Handler;

public interface KeyBoardProvider extends Provider {
    void showSoftKeyboard(Context context, Handler handler);
}
