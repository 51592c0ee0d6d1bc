package com.dradenor.yike.mvp.schoolspeak;

// TODO-DR skeleton
public class IPrimarySchoolSpeakService {
}
