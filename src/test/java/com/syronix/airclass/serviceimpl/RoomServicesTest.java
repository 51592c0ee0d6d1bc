package com.syronix.airclass.serviceimpl;

import static org.junit.Assert.assertTrue;

import com.syronix.airclass.serviceimpl.apm.APMActivityServiceImpl;
import com.syronix.airclass.serviceimpl.common.MemoryCheckServiceImpl;
import com.syronix.airclass.serviceimpl.live.MvpLiveProcessImpl;
import com.syronix.airclass.services.apm.IAPMActivityService;
import com.syronix.airclass.services.in.common.IMemoryCheckService;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import locator.ServiceLocator;

/** The classroom's services that callers look up without a null check are served. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomServicesTest {

    @Test
    public void classroomLookupsFindTheirServices() {
        assertTrue(ServiceLocator.getInstance().getService(IMemoryCheckService.class) instanceof MemoryCheckServiceImpl);
        assertTrue(ServiceLocator.getInstance().getService(IAPMActivityService.class) instanceof APMActivityServiceImpl);
        assertTrue(ServiceLocator.getInstance().getService(IMvpLiveProcess.class) instanceof MvpLiveProcessImpl);
    }
}
