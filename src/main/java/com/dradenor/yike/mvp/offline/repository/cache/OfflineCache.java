package com.dradenor.yike.mvp.offline.repository.cache;

// TODO-DR skeleton
public class OfflineCache {
}
