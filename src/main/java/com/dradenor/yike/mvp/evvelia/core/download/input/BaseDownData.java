package com.dradenor.yike.mvp.evvelia.core.download.input;

// TODO-DR skeleton
public class BaseDownData {
}
