package com.dradenor.yike.screen.lcs;

// TODO-DR skeleton
public class RoomConnectInfo {
}
