package com.dradenor.yike.screen.data;

// TODO-DR skeleton
public class LiveRoomCommonData {
}
