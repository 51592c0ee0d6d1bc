package com.syronix.airclass.services.in.mvp;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * Present when the app holds the group-class module.
 */
public interface IXiaoZuClazzService extends AbsServiceProvider {
}
