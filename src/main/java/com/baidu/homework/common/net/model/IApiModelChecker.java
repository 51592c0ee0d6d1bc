package com.baidu.homework.common.net.model;

/** A response model that checks and repairs its own fields after parsing. */
public interface IApiModelChecker {
    void modelCheck();
}
