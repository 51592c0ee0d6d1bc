package com.dradenor.yike.mvp.aibx;

// TODO-DR skeleton
public class AiBxStat {
}
