package com.dradenor.yike.mvp.mix.service.half.entity;

import android.text.TextUtils;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The definitions a mix room's video offers, from the room's "definition" JSON:
 * {"defaultType": "HD", "list": [{"definitionType": "HD", "title": "高清", "icon": "", "resolution": "720P"}]},
 * and the one now chosen.
 */
public class DefinitionInfo implements Serializable {

    public static final String TYPE_SD = "SD";
    public static final String TYPE_HD = "HD";
    public static final String TYPE_FHD = "FHD";
    public static final String TYPE_AUTO = "AUTO";

    public static class DefinitionListItem implements Serializable {
        public String definitionType = "";
        public String title = "";
        public String icon = "";
        public String resolution = "";

        public String getResolution() {
            return resolution == null ? "" : resolution;
        }
    }

    public String defaultType = "";
    public List<DefinitionListItem> list = new ArrayList<>();
    /** The definition now chosen; null until findDefaultType or switchType. */
    public transient DefinitionListItem currType;

    /** The offer in the JSON, or null when it holds none. */
    public static DefinitionInfo getDefinitionInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            DefinitionInfo info = new Gson().fromJson(json, DefinitionInfo.class);
            if (info == null || info.list == null || info.list.isEmpty()) {
                return null;
            }
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private DefinitionListItem find(String type) {
        if (type == null) {
            return null;
        }
        for (DefinitionListItem item : list) {
            if (type.equals(item.definitionType)) {
                return item;
            }
        }
        return null;
    }

    /** Chooses the default definition (the first one when the default is not offered). */
    public DefinitionListItem findDefaultType() {
        DefinitionListItem item = find(defaultType);
        currType = item != null ? item : list.get(0);
        return currType;
    }

    /** Chooses the definition of the type, when it is offered. */
    public void switchType(String type) {
        DefinitionListItem item = find(type);
        if (item != null) {
            currType = item;
        }
    }

    public String getCurrentDefinitionType() {
        return currType == null ? "" : currType.definitionType;
    }

    /** The definition to suggest: the next better one than the current, or the current one. */
    private DefinitionListItem toastItem() {
        String[] order = {TYPE_SD, TYPE_HD, TYPE_FHD};
        String current = getCurrentDefinitionType();
        for (int i = 0; i < order.length - 1; i++) {
            if (order[i].equals(current)) {
                DefinitionListItem better = find(order[i + 1]);
                if (better != null) {
                    return better;
                }
            }
        }
        return currType;
    }

    public String getToastDefinitionTypeName() {
        DefinitionListItem item = toastItem();
        return item == null ? "" : item.title;
    }

    public String getToastDefinitionType() {
        DefinitionListItem item = toastItem();
        return item == null ? "" : item.definitionType;
    }

    public static String streamDefinitionToType(ZmsEngineStreamDefinition definition) {
        if (definition == ZmsEngineStreamDefinition.DEFINITION_STANDARD) {
            return TYPE_SD;
        } else if (definition == ZmsEngineStreamDefinition.DEFINITION_HIGH) {
            return TYPE_HD;
        } else if (definition == ZmsEngineStreamDefinition.DEFINITION_SUPER) {
            return TYPE_FHD;
        } else if (definition == ZmsEngineStreamDefinition.DEFINITION_AUTO) {
            return TYPE_AUTO;
        }
        return "";
    }

    public static ZmsEngineStreamDefinition typeToStreamDefinition(String type) {
        if (TYPE_SD.equals(type)) {
            return ZmsEngineStreamDefinition.DEFINITION_STANDARD;
        } else if (TYPE_HD.equals(type)) {
            return ZmsEngineStreamDefinition.DEFINITION_HIGH;
        } else if (TYPE_FHD.equals(type)) {
            return ZmsEngineStreamDefinition.DEFINITION_SUPER;
        } else if (TYPE_AUTO.equals(type)) {
            return ZmsEngineStreamDefinition.DEFINITION_AUTO;
        }
        return ZmsEngineStreamDefinition.NONE_STANDARD;
    }
}
