package com.dradenor.yike.mvp.ssr.consumer;

// TODO-DR skeleton
public class SsrSignalConsumer {
}
