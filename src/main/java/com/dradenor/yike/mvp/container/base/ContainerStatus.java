package com.dradenor.yike.mvp.container.base;

/**
 * 容器状态：创建后为 INIT，显示中为 ACTIVE，隐藏为 INACTIVE，释放后为 DESTROY。
 */
public enum ContainerStatus {
    INIT,
    ACTIVE,
    INACTIVE,
    DESTROY
}
