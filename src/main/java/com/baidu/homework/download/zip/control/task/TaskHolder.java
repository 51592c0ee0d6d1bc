/*
 * Keeps the DownloadTaskQueue given to its constructor in a private field.
 */
package com.baidu.homework.download.zip.control.task;

public class TaskHolder {

    private DownloadTaskQueue listener;

    public TaskHolder(DownloadTaskQueue listener) {
        this.listener = listener;
    }
}
