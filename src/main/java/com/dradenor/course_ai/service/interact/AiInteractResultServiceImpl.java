package com.dradenor.course_ai.service.interact;

// TODO-DR skeleton
public class AiInteractResultServiceImpl {
}
