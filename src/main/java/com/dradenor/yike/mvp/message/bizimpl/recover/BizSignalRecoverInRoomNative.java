package com.dradenor.yike.mvp.message.bizimpl.recover;

// TODO-DR skeleton
public class BizSignalRecoverInRoomNative {
}
