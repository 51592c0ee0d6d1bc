package arcmodel;

/** A page's request to write a log line: {"data": {...}}. */
public class ArcFeAction {
    public ArcFeActionData data;
}
