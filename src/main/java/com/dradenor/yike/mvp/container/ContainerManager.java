package com.dradenor.yike.mvp.container;

// TODO-DR skeleton
public class ContainerManager {
}
