package com.dradenor.yike.mvp.ssr.lianmai.plugin;

// TODO-DR skeleton
public interface ISsrLianMaiRequester {
}
