package com.baidu.homework.utils;

/** Hears an app package download that Lock2 runs; the same events as DownloadCallback. */
public interface DownloadListener extends DownloadCallback {
}
