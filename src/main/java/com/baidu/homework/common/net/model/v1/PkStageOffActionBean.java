package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A model of the server's answers (/pkstageoffactionbean), with the fields its users read. */
public class PkStageOffActionBean implements Serializable {
    public List<UidItem> uid = new ArrayList<>();

    public static class UidItem implements Serializable {
    }
}
