package com.dradenor.yike.ai.teaching.service;

// TODO-DR skeleton
public class ChivoxComponentService {
}
