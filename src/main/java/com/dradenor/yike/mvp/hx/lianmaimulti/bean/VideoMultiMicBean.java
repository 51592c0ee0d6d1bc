package com.dradenor.yike.mvp.hx.lianmaimulti.bean;

// TODO-DR skeleton
public class VideoMultiMicBean {
}
