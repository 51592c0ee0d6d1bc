package com.dradenor.course_ai.service.menu;

// TODO-DR skeleton
public class AiMenuServiceImpl {
}
