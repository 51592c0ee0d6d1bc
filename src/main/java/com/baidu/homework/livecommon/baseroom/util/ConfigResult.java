package com.baidu.homework.livecommon.baseroom.util;

import java.io.Serializable;

/**
 * One room switch as SwitchConfigUtils.getSwitchConfig reads it: status (1 on), the raw
 * configVal JSON and value, configVal parsed as the asked type (null when configVal is empty).
 */
public class ConfigResult<T> implements Serializable {
    public int status;
    public String configVal = "";
    public T value;

    @Override
    public String toString() {
        return "ConfigResult{status=" + status + ", configVal=" + configVal + ", value=" + value + "}";
    }
}
