/*
 * Callback contract for receiving one signalling model together with its sign number.
 */
package com.syronix.airclass.live.plugin.lcs.handler;

import lcs.model.LcsModel;

public interface SignalReceiver {
    void onReceive(LcsModel lcsModel, int signNo);
}
