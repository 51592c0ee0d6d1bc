package com.dradenor.course_ai.container;

// TODO-DR skeleton
public class AiContainerPresenter {
}
