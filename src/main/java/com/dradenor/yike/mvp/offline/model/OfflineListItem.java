package com.dradenor.yike.mvp.offline.model;

// TODO-DR skeleton
public class OfflineListItem {
}
