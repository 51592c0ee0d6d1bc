package com.baidu.homework.bean;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;

/** The answer of /ocrguideinfo: the guide video of the scan screen and its texts. */
public class OCRGuideInfo implements Serializable {
    public ActivateGuideConfig activateGuideConfig;

    public static class ActivateGuideConfig implements Serializable {
        /** When the guide last changed; an equal one kept locally needs no new download. */
        public long updateTime;
        public String guideResourceUrl;
        public String title = "";
        public String subTitle = "";
        public String finishBtnText = "";

        @Override
        public String toString() {
            return "ActivateGuideConfig{updateTime=" + updateTime + ", guideResourceUrl=" + guideResourceUrl + "}";
        }
    }

    public static class Input extends InputBase {
        private Input() {
            __aClass = OCRGuideInfo.class;
            __url = "/ocrguideinfo";
            __method = 1;
        }

        public static Input buildInput() {
            return new Input();
        }
    }
}
