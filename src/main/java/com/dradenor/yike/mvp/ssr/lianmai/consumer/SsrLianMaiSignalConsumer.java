package com.dradenor.yike.mvp.ssr.lianmai.consumer;

// TODO-DR skeleton
public class SsrLianMaiSignalConsumer {
}
