package com.syronix.plugin.listener;

import com.syronix.plugin.AlriLixConfig;

/** Told when an H5 plugin page has been hidden and taken off the screen. */
public interface OnHideAlriLixListener {
    void onHided(AlriLixConfig config);
}
