package com.dradenor.yike.dot;

// TODO-DR skeleton
public class DotLog {
}
