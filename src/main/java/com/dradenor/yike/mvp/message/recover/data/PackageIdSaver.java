package com.dradenor.yike.mvp.message.recover.data;

// TODO-DR skeleton
public class PackageIdSaver {
}
