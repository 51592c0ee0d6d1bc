package com.dradenor.yike.mvp.ssr.answerq.plugin;

// TODO-DR skeleton
public class SsrAnswerPlugin {
}
