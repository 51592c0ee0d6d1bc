package arcmodel;

/** The log line a page asks to write: its level name, message (the tag) and content. */
public class ArcFeActionData {
    public String level = "";
    public String message = "";
    public String content = "";
}
