package com.dradenor.yike.mvp.dashvaderdownload;

// TODO-DR skeleton
public class TalmeLiaDispatcher {
}
