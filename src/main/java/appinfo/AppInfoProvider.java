package appinfo;

/** The app and user values an A/B test query is made with; each is read when it is asked for. */
public interface AppInfoProvider {
    String getAppId();

    String getUserId();

    String getCuid();

    String getChannel();

    String getGradeId();
}
