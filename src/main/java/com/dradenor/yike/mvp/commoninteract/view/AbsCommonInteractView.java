package com.dradenor.yike.mvp.commoninteract.view;

// TODO-DR skeleton
public class AbsCommonInteractView {
}
