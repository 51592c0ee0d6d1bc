package com.baidu.homework.permission.api;

public class IPermissionApplyService {
}
