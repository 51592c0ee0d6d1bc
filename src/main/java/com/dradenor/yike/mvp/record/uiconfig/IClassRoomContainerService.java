package com.dradenor.yike.mvp.record.uiconfig;

// TODO-DR skeleton
public class IClassRoomContainerService {
}
