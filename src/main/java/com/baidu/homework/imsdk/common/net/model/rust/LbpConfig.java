package com.baidu.homework.imsdk.common.net.model.rust;

/** Settings of a session's LBP signal channel; the defaults are used as built. */
public class LbpConfig {
}
