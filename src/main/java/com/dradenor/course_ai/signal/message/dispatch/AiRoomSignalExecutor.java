package com.dradenor.course_ai.signal.message.dispatch;

// TODO-DR skeleton
public class AiRoomSignalExecutor {
}
