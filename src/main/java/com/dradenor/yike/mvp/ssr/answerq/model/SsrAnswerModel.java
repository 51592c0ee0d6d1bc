package com.dradenor.yike.mvp.ssr.answerq.model;

// TODO-DR skeleton
public class SsrAnswerModel {
}
