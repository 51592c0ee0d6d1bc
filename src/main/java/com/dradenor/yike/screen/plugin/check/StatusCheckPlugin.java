package com.dradenor.yike.screen.plugin.check;

// TODO-DR skeleton
public class StatusCheckPlugin {
}
