package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The answer of /appswitchmatch: one switch (match, val) for each key of the keyList asked for;
 * the fields are named as the keys (config.ConfigKeys), which the fetch checks and saves them by.
 */
public class AppSwitchMatch implements Serializable {
    public AppSwitchItem appUseMultiCdnSdkSwitch = new AppSwitchItem();
    public AppSwitchItem arcBackgroudUpload = new AppSwitchItem();
    public AppSwitchItem yxyOpenCockInstall = new AppSwitchItem();
    public AppSwitchItem zbkArcZipSwitchAndroid = new AppSwitchItem();
    public AppSwitchItem room_entry_guard_switch_v1 = new AppSwitchItem();
    public AppSwitchItem liveStudyTaskCleanFlutterEngine = new AppSwitchItem();
    public AppSwitchItem alriLixErrorPage = new AppSwitchItem();
    public AppSwitchItem ClassInOptimizeCom = new AppSwitchItem();
    public AppSwitchItem local_asr_switch = new AppSwitchItem();
    public AppSwitchItem LiveLCRAPM = new AppSwitchItem();
    public AppSwitchItem LiveLCRSDK = new AppSwitchItem();
    public AppSwitchItem IsRustLcsSDK = new AppSwitchItem();
    public AppSwitchItem rtc_arc_log = new AppSwitchItem();
    public AppSwitchItem puclishNewAdd = new AppSwitchItem();
    public AppSwitchItem playerOptimizeUserId_android = new AppSwitchItem();
    public AppSwitchItem playerOptimizeRoomId_android = new AppSwitchItem();
    public AppSwitchItem useSoundtouch = new AppSwitchItem();
    public AppSwitchItem rtcUseDOH1 = new AppSwitchItem();
    public AppSwitchItem openDeviceFixSwitch = new AppSwitchItem();
    public AppSwitchItem audio_source_switch_android = new AppSwitchItem();
    public AppSwitchItem newRenderMonitorSwitch = new AppSwitchItem();
    public AppSwitchItem notPullStreamSwitch = new AppSwitchItem();
    public AppSwitchItem streamReleaseProtectAndroid = new AppSwitchItem();
    public AppSwitchItem HiddenWaterMark = new AppSwitchItem();
    public AppSwitchItem MultiLinkVideoDefinitionSwitch = new AppSwitchItem();
    public AppSwitchItem IsCloseWebFileProtocol = new AppSwitchItem();
    public AppSwitchItem LoginFlutterOptimizeCom = new AppSwitchItem();

    public static class Input extends InputBase {
        private String keyList;
        private long webFileProtocol;
        private long webFileProtocol2;
        private long webFileProtocol3;
        private int p2;
        private int p3;
        private int p4;

        private Input() {
            __aClass = AppSwitchMatch.class;
            __url = "/appswitchmatch";
            __method = 1;
        }

        public static Input buildInput(String keyList, long webFileProtocol, long webFileProtocol2, long webFileProtocol3) {
            Input input = new Input();
            input.keyList = keyList;
            input.webFileProtocol = webFileProtocol;
            input.webFileProtocol2 = webFileProtocol2;
            input.webFileProtocol3 = webFileProtocol3;
            return input;
        }

        public static Input buildInput(String keyList, int p2, int p3, int p4) {
            Input input = new Input();
            input.keyList = keyList;
            input.p2 = p2;
            input.p3 = p3;
            input.p4 = p4;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("keyList", keyList);
            params.put("webFileProtocol", webFileProtocol);
            params.put("webFileProtocol2", webFileProtocol2);
            params.put("webFileProtocol3", webFileProtocol3);
            params.put("p2", p2);
            params.put("p3", p3);
            params.put("p4", p4);
            return params;
        }
    }
}
