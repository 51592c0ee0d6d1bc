package com.dradenor.yike.mvp.offline.choose.model;

// TODO-DR skeleton
public class DownLoadGenerator {
}
