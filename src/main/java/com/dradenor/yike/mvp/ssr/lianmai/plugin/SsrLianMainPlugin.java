package com.dradenor.yike.mvp.ssr.lianmai.plugin;

// TODO-DR skeleton
public class SsrLianMainPlugin {
}
