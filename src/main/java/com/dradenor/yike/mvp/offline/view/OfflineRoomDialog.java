package com.dradenor.yike.mvp.offline.view;

// TODO-DR skeleton
public class OfflineRoomDialog {
}
