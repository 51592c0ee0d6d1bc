/*
 * Public, unvalidated settings object that callers fill in field by field. Each instance starts
 * with its own MediaConfig from createDefault. toString writes a subset of the fields, including
 * the nested mediaConfig, into a single line.
 */
package player.stream;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Caller-filled SDK settings. isTest and enableAudio start true; logging, reconnect, the
 * definition mask gray flag and rtcUseMelneZa start false.
 */
public class SdkConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enableLog = false;
    public boolean isTest = true;
    public boolean definitionGray = false;//播放端显示清晰度遮罩的灰度
    public boolean enableReconnect = false;//是否开启重连
    public int dohSwitch;

    public boolean enableAudio = true;
    public String logPath;
    public String appId;
    public String token;
    public String userId;
    public String userName;
    public String roomId;
    public String roomName;
    public boolean isPortrait;
    public boolean isRtmp;
    public String teacherId;
    public String sdkVersion;
    public long liveRoomId;
    public long roomStartTime;

    public long startTime;
    public long endTime;
    public int dohSwitchExt;
    public boolean rtcUseMelneZa = false;
    public int publishNewAdd = 0;
    public String urlJsonString;
    public String definitionConfigString;


    /**
     * Each SdkConfig gets a fresh MediaConfig, so changing one instance's media settings leaves
     * other instances unchanged.
     */
    public MediaConfig mediaConfig = MediaConfig.createDefault();

    @Override
    public String toString() {
        // If PatchProxy reports the call as supported, its result is returned in place of the text
        // built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27116, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // String fields that are null print as the text null, so an unset appId shows as
        // appId='null'.
        final StringBuilder sb = new StringBuilder("SdkConfig{");
        sb.append("appId='").append(appId).append('\'');
        sb.append(", token='").append(token).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", userName='").append(userName).append('\'');
        sb.append(", isTest=").append(isTest);
        sb.append(", roomId='").append(roomId).append('\'');
        sb.append(", roomName='").append(roomName).append('\'');
        sb.append(", isPortrait=").append(isPortrait);
        sb.append(", isRtmp=").append(isRtmp);
        sb.append(", teacherId='").append(teacherId).append('\'');
        sb.append(", liveRoomId=").append(liveRoomId);
        sb.append(", dohSwitch=").append(dohSwitch);
        sb.append(", dohSwitch=").append(dohSwitchExt);
        sb.append(", mediaConfig=").append(mediaConfig);
        sb.append(", urlJsonString=").append(urlJsonString);
        sb.append(", definitionConfigString=").append(definitionConfigString);
        sb.append(", definitionGray=").append(definitionGray);
        sb.append(", rtcUseMelneZa=").append(rtcUseMelneZa);
        sb.append(", puclishNewAdd=").append(publishNewAdd);

        sb.append('}');
        return sb.toString();
    }

    public static class MediaConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int bitrate;
        public int fps;
        public int width;
        public int height;

        /**
         * Builds a new object on each call, so callers can edit the result freely; 320 by 240 is a
         * 4:3 frame.
         */
        public static MediaConfig createDefault() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 27117, new Class[0], MediaConfig.class);
            if (result.isSupported) {
                return (MediaConfig) result.result;
            }
            MediaConfig mediaConfig = new MediaConfig();
            mediaConfig.bitrate = 150000;
            mediaConfig.fps = 15;
            mediaConfig.width = 320;
            mediaConfig.height = 240;
            return mediaConfig;
        }
    }
}
