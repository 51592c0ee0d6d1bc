package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A part of the server's answers, with the fields its users read. */
public class PreSkin implements Serializable {
    public Dialog dialog = new Dialog();
    public DownloadPage downloadPage = new DownloadPage();

    public static class Dialog implements Serializable {
        public String positiveBtnTextColor = "";
        public String positiveBtnColor = "";
        public String positiveBtnPressedColor = "";

        /** True when the skin sets none of the dialog's colours. */
        public boolean isEmpty() {
            return isBlank(positiveBtnTextColor) && isBlank(positiveBtnColor) && isBlank(positiveBtnPressedColor);
        }

        private static boolean isBlank(String s) {
            return s == null || s.isEmpty();
        }
    }

    public static class DownloadPage implements Serializable {
        /** The page's background picture. */
        public String downloadPageBgImg = "";
        public String leftBgImg = "";
        public String leftBgPressedImg = "";
        public String failImg = "";
        public String refreshBtnBgColor = "";
        public String cleaningLot = "";
        public String cleanSucLot = "";
        public String loadingLot = "";
        public String progressFilledImage = "";
        public String progressBarBgColor = "";

        /** Whether the skin gives the download page nothing at all. */
        public boolean isEmpty() {
            return isBlank(downloadPageBgImg) && isBlank(leftBgImg) && isBlank(leftBgPressedImg) && isBlank(failImg) && isBlank(refreshBtnBgColor)
                    && isBlank(cleaningLot) && isBlank(cleanSucLot) && isBlank(loadingLot)
                    && isBlank(progressFilledImage) && isBlank(progressBarBgColor);
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }
}
