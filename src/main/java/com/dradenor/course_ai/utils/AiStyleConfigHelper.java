package com.dradenor.course_ai.utils;

// TODO-DR skeleton
public class AiStyleConfigHelper {
}
