package com.baidu.homework.livecommon.util;

/**
 * Stat events for live-room restore paths, all reported under mvpModuleName. Each key is its field
 * name in upper snake case.
 */
public class RestoreTypes {
    public static ConfigStore.StatEvent restoreOnCreate = new ConfigStore.StatEvent("直播间恢复-创建", "RESTORE_ON_CREATE", ConfigStore.StatReporter.mvpModuleName);
    public static ConfigStore.StatEvent restoreOnCreateWithBundle = new ConfigStore.StatEvent("直播间恢复-恢复", "RESTORE_ON_CREATE_WITH_BUNDLE", ConfigStore.StatReporter.mvpModuleName);
    public static ConfigStore.StatEvent restoreAutoReEntry = new ConfigStore.StatEvent("直播间恢复-跳转", "RESTORE_AUTO_RE_ENTRY", ConfigStore.StatReporter.mvpModuleName);
    public static ConfigStore.StatEvent restoreAutoReEntry01 = new ConfigStore.StatEvent("直播间恢复-跳转01", "RESTORE_AUTO_RE_ENTRY_01", ConfigStore.StatReporter.mvpModuleName);
}
