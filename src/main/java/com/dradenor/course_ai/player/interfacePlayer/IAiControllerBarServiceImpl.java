package com.dradenor.course_ai.player.interfacePlayer;

// TODO-DR skeleton
public class IAiControllerBarServiceImpl {
}
