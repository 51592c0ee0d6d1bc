package com.dradenor.course_ai.service.finish;

// TODO-DR skeleton
public class FinishClassInput {
}
