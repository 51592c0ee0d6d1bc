package com.baidu.homework.activity.live.update;

import android.os.Build;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One app-update offer as the server sends it: whether to update (needUpdate 0 none, 1 forced,
 * 2 normal), the offer's id, the package to fetch with its MD5, the dialog's texts, and the phone
 * makers whose users are sent to their app store instead.
 */
public class AppUpdateStoreItem implements Serializable {
    public int needUpdate;
    public int taskId;
    public String updateUrl = "";
    public String packMd5 = "";
    public String updateTitle = "";
    public String updateDesc = "";
    public List<String> guideStoreList = new ArrayList<>();

    public boolean isForceUpdate() {
        return needUpdate == 1;
    }

    /** True when this phone's maker is one whose users update through its app store. */
    public boolean inGuideStoreList() {
        if (guideStoreList == null) {
            return false;
        }
        for (String maker : guideStoreList) {
            if (maker != null && maker.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }
}
