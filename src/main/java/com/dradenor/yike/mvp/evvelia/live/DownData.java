package com.dradenor.yike.mvp.evvelia.live;

// TODO-DR skeleton
public class DownData {
}
