package com.dradenor.yike.mvp.mix.service.littlestar.plugin;

/**
 * Handles the video signals of the little-lecturer stage.
 */
public interface VideoSignalHandler {
}
