package com.dradenor.yike.mvp.util.record;

// TODO-DR skeleton
public class RecordPlayHelper {
}
