package com.dradenor.yike.mvp.offline.downloaded.view;

// TODO-DR skeleton
public class IView {
}
