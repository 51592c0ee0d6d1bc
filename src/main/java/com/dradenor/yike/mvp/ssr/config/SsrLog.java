package com.dradenor.yike.mvp.ssr.config;

// TODO-DR skeleton
public class SsrLog {
}
