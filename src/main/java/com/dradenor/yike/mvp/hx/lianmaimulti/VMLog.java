package com.dradenor.yike.mvp.hx.lianmaimulti;

// TODO-DR skeleton
public class VMLog {
}
