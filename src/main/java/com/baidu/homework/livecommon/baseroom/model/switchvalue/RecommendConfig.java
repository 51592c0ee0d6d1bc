package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import java.io.Serializable;

/** The settings (configVal) of the recommendation switch. */
public class RecommendConfig implements Serializable {
    public String recommend = "";
}
