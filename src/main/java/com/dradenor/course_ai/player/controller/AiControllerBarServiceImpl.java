package com.dradenor.course_ai.player.controller;

// TODO-DR skeleton
public class AiControllerBarServiceImpl {
}
