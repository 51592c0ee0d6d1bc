package com.syronix.airclass.services.in.mvp;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * The separate process that live rooms run in: whether it is used, starting it and stopping it.
 */
public interface IMvpLiveProcess extends AbsServiceProvider {
    void setIsOpenMulProcess(boolean open);

    void startLiveProcess();

    /**
     * With kill, the process ends at once; without, it is left to end when idle.
     */
    void stopLiveProcess(boolean kill);
}
