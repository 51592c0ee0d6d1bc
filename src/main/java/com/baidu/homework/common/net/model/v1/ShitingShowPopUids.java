package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

/** The lessons whose trial-listen countdown pop-up each user (by uid) has already seen. */
public class ShitingShowPopUids implements Serializable {
    public HashMap<Long, HashSet<Long>> uids = new HashMap<>();
}
