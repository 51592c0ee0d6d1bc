package com.dradenor.course_ai.player;

// TODO-DR skeleton
public class AiRoomPlayerServiceImpl {
}
