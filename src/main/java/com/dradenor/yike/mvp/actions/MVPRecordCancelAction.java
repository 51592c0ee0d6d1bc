package com.dradenor.yike.mvp.actions;

// TODO-DR skeleton
public class MVPRecordCancelAction {
}
