package com.dradenor.yike.lib.performance;

// TODO-DR skeleton
public class PerformanceParamCache {
}
