package com.dradenor.yike.mvp.plugin.installer;

/** Installs a room's batch of component services into the room's ControllerProvider. */
public interface IBatComponentServiceInstaller {
    void install();
}
