package com.dradenor.yike.mvp.evvelia.monitor;

// TODO-DR skeleton
public class PointTask {
}
