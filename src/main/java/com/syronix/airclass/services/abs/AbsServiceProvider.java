package com.syronix.airclass.services.abs;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A service that the app hands out by its interface. It is created once and given the application
 * context before its first use; attach hands it a context later on (nothing by default).
 */
public interface AbsServiceProvider extends IProvider {
    @Override
    default void init(Context context) {
    }

    default void attach(Context context) {
    }
}
