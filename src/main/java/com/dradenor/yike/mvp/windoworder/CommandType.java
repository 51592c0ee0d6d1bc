package com.dradenor.yike.mvp.windoworder;

// TODO-DR skeleton
public class CommandType {
}
