package com.dradenor.yike.ai.teaching.data;

// TODO-DR skeleton
public class QuestionPicInfo {
}
