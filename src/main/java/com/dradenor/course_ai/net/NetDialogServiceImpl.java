package com.dradenor.course_ai.net;

// TODO-DR skeleton
public class NetDialogServiceImpl {
}
