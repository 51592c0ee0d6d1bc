package com.dradenor.yike.mvp.video.message;

// TODO-DR skeleton
public class RoomStatusConstant {
}
