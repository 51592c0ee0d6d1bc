package com.dradenor.yike.mvp.message.recover;

// TODO-DR skeleton
public class InteractStatusSaver {
}
