package com.dradenor.yike.mvp.students.me.math.service;

// TODO-DR skeleton
public class IOwnerComponentService {
}
