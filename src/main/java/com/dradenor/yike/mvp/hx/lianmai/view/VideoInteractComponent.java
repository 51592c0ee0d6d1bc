package com.dradenor.yike.mvp.hx.lianmai.view;

// TODO-DR skeleton
public class VideoInteractComponent {
}
