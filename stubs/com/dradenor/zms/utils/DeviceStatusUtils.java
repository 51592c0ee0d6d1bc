// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.utils.DeviceStatusUtils): gives the
// engine the device state of the activity it runs in.
package com.dradenor.zms.utils;

import android.app.Activity;

public class DeviceStatusUtils {
    private final Activity activity;

    public DeviceStatusUtils(Activity activity) {
        this.activity = activity;
    }
}
