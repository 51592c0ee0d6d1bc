package com.syronix.plugin.listener;

/** Told when the last H5 plugin page is gone and none is shown any more. */
public interface OnListenNoneH5Pages {
    void notifyNothing();
}
