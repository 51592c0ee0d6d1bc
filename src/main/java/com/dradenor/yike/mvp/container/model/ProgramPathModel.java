package com.dradenor.yike.mvp.container.model;

// TODO-DR skeleton
public class ProgramPathModel {
}
