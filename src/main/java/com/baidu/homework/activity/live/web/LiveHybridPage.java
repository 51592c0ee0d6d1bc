package com.baidu.homework.activity.live.web;

/** Marks the live classes' web container screens. */
public interface LiveHybridPage {
}
