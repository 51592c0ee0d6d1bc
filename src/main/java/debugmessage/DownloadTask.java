package debugmessage;

/** A network request seen by the app (action, response and extra info) for the debug panel. */
public class DownloadTask {
    public final String action;
    public final String response;
    public final String info;

    public DownloadTask(String action, String response, String info) {
        this.action = action;
        this.response = response;
        this.info = info;
    }
}
