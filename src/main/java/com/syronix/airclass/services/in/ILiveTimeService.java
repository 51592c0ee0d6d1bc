package com.syronix.airclass.services.in;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * Told when the user enters a class, to count class time from then.
 */
public interface ILiveTimeService extends AbsServiceProvider {
    void onEnterClass();
}
