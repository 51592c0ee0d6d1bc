package com.dradenor.yike.mvp.util.deviceperformance;

// TODO-DR skeleton
public class MvpDevPerCheckHelper {
}
