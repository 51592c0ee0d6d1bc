package com.dradenor.yike.mvp.mix.service.half.entity;

// TODO-DR skeleton
public class DefinitionInfo {

    public static class DefinitionListItem {
    }
}
