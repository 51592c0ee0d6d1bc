package com.dradenor.course_ai;

// TODO-DR skeleton
public class AiRoomLoadingStatusServiceImpl {
}
