// Stand-in for Baidu's database library (com.baidu.android.db.model.SystemDownloadTaskModel): the
// table model of downloads handed to the system download manager.
package com.baidu.android.db.model;

public class SystemDownloadTaskModel {
    public long downloadId;
    public String url;
    public String path;
}
