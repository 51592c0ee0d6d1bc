package com.dradenor.yike.screen;

// TODO-DR skeleton
public class PortData {
}
