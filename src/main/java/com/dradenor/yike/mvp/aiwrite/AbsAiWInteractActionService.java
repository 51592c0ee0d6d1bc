package com.dradenor.yike.mvp.aiwrite;

// TODO-DR skeleton
public class AbsAiWInteractActionService {
}
