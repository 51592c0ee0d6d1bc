package com.dradenor.yike.mvp.plugin.plugin;

/** Marks the per-room-type settings that a component service reads from its room. */
public interface IPluginVariantDiffConfigure {
}
