package com.dradenor.course_ai.container;

// TODO-DR skeleton
public class SwitchConfig {

    public static class Switches {
    }
}
