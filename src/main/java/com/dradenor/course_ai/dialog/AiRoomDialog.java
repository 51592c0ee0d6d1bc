package com.dradenor.course_ai.dialog;

// TODO-DR skeleton
public class AiRoomDialog {
}
