package com.dradenor.yike.mvp.container.base;

/**
 * 容器所处层级：数值越大越靠上。
 */
public enum ContainerLevel {
    LECTURE(10),
    INTERACT(20),
    TOP(30);

    private final int level;

    ContainerLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
