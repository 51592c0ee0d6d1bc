// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.callback.DeviceInfoCallback): hears one capture device's id and name.
package com.dradenor.zms.callback;


public interface DeviceInfoCallback {
    void onGetDeviceCallback(String deviceId, String deviceName);
}
