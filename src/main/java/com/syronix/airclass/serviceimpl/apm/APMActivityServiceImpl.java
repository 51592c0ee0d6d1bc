package com.syronix.airclass.serviceimpl.apm;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.airclass.services.apm.IAPMActivityService;

import java.util.Map;
import java.util.WeakHashMap;

/** Times each classroom screen from its creation to its end, and logs how long it lived. */
@Route(path = "/app/com/syronix/airclass/serviceimpl/apm/apmactivityserviceimpl")
public class APMActivityServiceImpl implements IAPMActivityService {
    private static final String TAG = "APMActivity";
    private final Map<Activity, Long> created = new WeakHashMap<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public synchronized void onCreate(Activity activity) {
        if (activity != null) {
            created.put(activity, SystemClock.elapsedRealtime());
        }
    }

    @Override
    public synchronized void onDestory(Activity activity) {
        Long start = activity == null ? null : created.remove(activity);
        if (start != null) {
            Log.i(TAG, activity.getClass().getSimpleName() + " lived " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
