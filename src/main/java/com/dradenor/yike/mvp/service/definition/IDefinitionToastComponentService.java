package com.dradenor.yike.mvp.service.definition;

// TODO-DR skeleton
public class IDefinitionToastComponentService {
}
