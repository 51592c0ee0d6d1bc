package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.HashSet;

/** The uids (kept in prefs) that have already seen the real-name choice. */
public class RealNameShowedUids implements Serializable {
    public HashSet<Long> list = new HashSet<>();
}
