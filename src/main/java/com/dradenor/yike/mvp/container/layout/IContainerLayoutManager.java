package com.dradenor.yike.mvp.container.layout;

// TODO-DR skeleton
public interface IContainerLayoutManager {
}
