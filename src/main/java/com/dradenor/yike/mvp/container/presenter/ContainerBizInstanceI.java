package com.dradenor.yike.mvp.container.presenter;

// TODO-DR skeleton
public interface ContainerBizInstanceI {
}
