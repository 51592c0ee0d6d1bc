package com.dradenor.course_ai.service.logout;

// TODO-DR skeleton
public class LogOffClaasServiceImpl {
}
