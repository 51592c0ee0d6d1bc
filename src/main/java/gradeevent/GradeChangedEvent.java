package gradeevent;

/** Posted when the home page's grade or city changes. */
public class GradeChangedEvent {
    public final int gradeId;
    public final String gradeName;
    public final String url;
    public final String cityName;

    /** The city changed. */
    public GradeChangedEvent(String cityName) {
        this(0, "", "", cityName);
    }

    /** The grade changed; url is the page to show for it, empty for none. */
    public GradeChangedEvent(int gradeId, String gradeName, String url) {
        this(gradeId, gradeName, url, "");
    }

    private GradeChangedEvent(int gradeId, String gradeName, String url, String cityName) {
        this.gradeId = gradeId;
        this.gradeName = gradeName;
        this.url = url;
        this.cityName = cityName;
    }
}
