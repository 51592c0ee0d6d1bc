package statistic;

/** Statistics event ids of the video compression before an upload. */
public final class StatEvents {
    private StatEvents() {
    }

    public static String videoCompressStart() {
        return "VIDEO_COMPRESS_START";
    }

    public static String videoCompressResult() {
        return "VIDEO_COMPRESS_RESULT";
    }
}
