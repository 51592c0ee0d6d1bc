package com.dradenor.yike.mvp.schoolspeak.bean;

// TODO-DR skeleton
public class ForbidStuLcsBean {
}
