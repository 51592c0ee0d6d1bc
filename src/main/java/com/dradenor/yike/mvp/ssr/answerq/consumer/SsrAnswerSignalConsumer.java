package com.dradenor.yike.mvp.ssr.answerq.consumer;

// TODO-DR skeleton
public class SsrAnswerSignalConsumer {
}
