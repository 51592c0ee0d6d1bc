package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A model of the server's answers (/pkstageonactionbean), with the fields its users read. */
public class PkStageOnActionBean implements Serializable {
    public List<PositionsItem> positions = new ArrayList<>();
    public float volume;

    public static class PositionBean implements Serializable {
        public long uid;
    }

    public static class PositionsItem implements Serializable {
    }
}
