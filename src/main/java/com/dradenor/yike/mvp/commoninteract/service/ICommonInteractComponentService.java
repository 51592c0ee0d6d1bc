package com.dradenor.yike.mvp.commoninteract.service;

// TODO-DR skeleton
public class ICommonInteractComponentService {
}
