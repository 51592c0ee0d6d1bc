package com.dradenor.course_ai.signal;

// TODO-DR skeleton
public class AiDirectoryManager {
}
