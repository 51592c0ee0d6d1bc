package com.baidu.homework.common.net.core;

import com.baidu.homework.common.CommonPreference;
import com.baidu.homework.common.utils.PreferenceUtils;

/** Switches of the net layer that the debug screens set. */
public class HWNetwork {
    /** Whether the server's debug tips (the __tips__ cookie and param) are asked for. */
    public static boolean isEnableTips() {
        return PreferenceUtils.getBoolean(CommonPreference.ENABLE_TIPS);
    }

}
