package com.dradenor.yike.mvp.view.load;

// TODO-DR skeleton
public class ViewType {
}
