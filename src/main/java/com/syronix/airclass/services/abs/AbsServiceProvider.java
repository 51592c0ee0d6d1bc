package com.syronix.airclass.services.abs;

import android.content.Context;

/**
 * A service that the app hands out by its interface. It is created once and given the application
 * context before its first use.
 */
public interface AbsServiceProvider {
    void init(Context context);
}
