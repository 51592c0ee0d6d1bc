package com.dradenor.yike.mvp.hx.teacher.service;

// TODO-DR skeleton
public interface IMixPlayerDefinitionService {
}
