package com.dradenor.yike.mvp.aidetect.service;

// TODO-DR skeleton
public class IAiDetectComponentService {
}
