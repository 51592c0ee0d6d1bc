// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.constants.ZmsEngineConfig): who and where
// the engine runs for.
package com.dradenor.zms.constants;

import com.dradenor.zms.utils.DeviceStatusUtils;

public class ZmsEngineConfig {
    public long userId;
    public String roomId;
    public String liveRoomId;
    public String lessonId;
    public String logPath;
    public int useSoundtouch;
    public String device;
    public String osVersion;
    public String netType;
    public String appVersion;
    public String appName;
    public int usePuclishNewAdd;
    public String playerOptimizeUserId;
    public String playerOptimizeRoomId;
    public boolean lastFrameSwitch;
    public String apiServer;
    public boolean xunjian;
    public String ntpServer;
    public int rtcUseDOH;
    public DeviceStatusUtils deviceStatus;
    public ZmsEngineCameraProfile cameraProfile = ZmsEngineCameraProfile.CameraProfile_640_480;
    public String msgHttpServer;
}
