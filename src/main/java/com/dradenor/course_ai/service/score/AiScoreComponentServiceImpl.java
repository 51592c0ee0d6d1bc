package com.dradenor.course_ai.service.score;

// TODO-DR skeleton
public class AiScoreComponentServiceImpl {
}
