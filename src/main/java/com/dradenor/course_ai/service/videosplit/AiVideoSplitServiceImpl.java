package com.dradenor.course_ai.service.videosplit;

// TODO-DR skeleton
public class AiVideoSplitServiceImpl {
}
