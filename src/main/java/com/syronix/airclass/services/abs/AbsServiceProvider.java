package com.syronix.airclass.services.abs;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A service that the app hands out by its interface. It is created once and given the application
 * context before its first use.
 */
public interface AbsServiceProvider extends IProvider {
}
