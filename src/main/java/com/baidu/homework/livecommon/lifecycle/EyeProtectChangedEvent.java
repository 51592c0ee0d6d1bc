package com.baidu.homework.livecommon.lifecycle;

/**
 * Sent when the user turns eye-protection mode on or off, so open screens can apply it.
 */
public class EyeProtectChangedEvent {
}
