package com.dradenor.yike.mvp.dashvaderdownload;

// TODO-DR skeleton
public interface TalmeLiaInterface {
}
