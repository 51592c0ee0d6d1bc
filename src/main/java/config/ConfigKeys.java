package config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import configconstants.ConfigScope;

import static configconstants.ConfigScope.IN_CLASS;
import static configconstants.ConfigScope.PRE_CLASS;

/**
 * The remote switches: each constant pairs the switch's key, as the switch request and its answer
 * name it, with the fetches (before class, in class) that ask for it. A switch with no scope is
 * asked for on its own.
 */
public enum ConfigKeys {
    appUseMultiCdnSdkSwitch("appUseMultiCdnSdkSwitch", PRE_CLASS),
    arcBackgroudUpload("arcBackgroudUpload", PRE_CLASS),
    yxyOpenCockInstall("yxyOpenCockInstall", PRE_CLASS),
    zbkArcZipSwitchAndroid("zbkArcZipSwitchAndroid", PRE_CLASS, IN_CLASS),
    room_entry_guard_switch_v1("room_entry_guard_switch_v1", PRE_CLASS),
    liveStudyTaskCleanFlutterEngine("liveStudyTaskCleanFlutterEngine", PRE_CLASS),
    alriLixErrorPage("alriLixErrorPage", PRE_CLASS, IN_CLASS),
    ClassInOptimizeCom("ClassInOptimizeCom", PRE_CLASS, IN_CLASS),
    local_asr_switch("local_asr_switch", PRE_CLASS, IN_CLASS),
    LiveLCRAPM("LiveLCRAPM", PRE_CLASS, IN_CLASS),
    LiveLCRSDK("LiveLCRSDK", PRE_CLASS, IN_CLASS),
    IsRustLcsSDK("IsRustLcsSDK", PRE_CLASS, IN_CLASS),
    rtc_arc_log("rtc_arc_log", IN_CLASS),
    puclishNewAdd("puclishNewAdd", IN_CLASS),
    playerOptimizeUserId_android("playerOptimizeUserId_android", IN_CLASS),
    playerOptimizeRoomId_android("playerOptimizeRoomId_android", IN_CLASS),
    useSoundtouch("useSoundtouch", IN_CLASS),
    rtcUseDOH1("rtcUseDOH1", IN_CLASS),
    openDeviceFixSwitch("openDeviceFixSwitch", IN_CLASS),
    audio_source_switch_android("audio_source_switch_android", IN_CLASS),
    newRenderMonitorSwitch("newRenderMonitorSwitch", IN_CLASS),
    notPullStreamSwitch("notPullStreamSwitch", IN_CLASS),
    streamReleaseProtectAndroid("streamReleaseProtectAndroid", IN_CLASS),
    HiddenWaterMark("HiddenWaterMark", IN_CLASS),
    MultiLinkVideoDefinitionSwitch("MultiLinkVideoDefinitionSwitch", IN_CLASS),
    IsCloseWebFileProtocol("IsCloseWebFileProtocol"),
    LoginFlutterOptimizeCom("LoginFlutterOptimizeCom");

    public final String key;
    public final List<ConfigScope> scopes;

    ConfigKeys(String key, ConfigScope... scopes) {
        this.key = key;
        this.scopes = new ArrayList<>(Arrays.asList(scopes));
    }

    /** The keys fetched in the given scope, in declaration order; a fresh list each call. */
    public static List<String> keysOf(ConfigScope scope) {
        List<String> keys = new ArrayList<>();
        for (ConfigKeys k : values()) {
            if (k.scopes.contains(scope)) {
                keys.add(k.key);
            }
        }
        return keys;
    }

    /** The constant whose key equals key exactly; null for null, empty or unknown keys. */
    public static ConfigKeys getResolvedKey(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        for (ConfigKeys k : values()) {
            if (k.key.equals(key)) {
                return k;
            }
        }
        return null;
    }
}
