package com.dradenor.yike.mvp.message.service;

// TODO-DR skeleton
public class SignalDriverOldComponentServiceImpl {
}
