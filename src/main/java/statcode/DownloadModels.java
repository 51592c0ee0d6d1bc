package statcode;

/** Stat event codes of the video upload. */
public final class DownloadModels {
    private DownloadModels() {
    }

    public static final class StatCodes {
        /** The user asks to leave the video preview. */
        public static final String F_1A_CODE1 = "F1A_1";
        /** A video upload starts. */
        public static final String f1aCode4 = "F1A_4";
        /** A video upload ends: finished, cancelled or failed, with its state. */
        public static final String f1aCode5 = "F1A_5";

        private StatCodes() {
        }
    }
}
