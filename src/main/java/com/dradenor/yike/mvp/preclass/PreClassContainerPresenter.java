package com.dradenor.yike.mvp.preclass;

// TODO-DR skeleton
public class PreClassContainerPresenter {
}
