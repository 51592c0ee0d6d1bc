package com.baidu.homework.imsdk.common.net.model.rust;

/** Settings of a session's AI-class signals; the defaults are used as built. */
public class AIConfig {
}
