package com.dradenor.course_ai.signal.message;

// TODO-DR skeleton
public class SignalBuildParameter {
}
