package debugmessage;

import com.syronix.common.web.ConsoleMessage;

/** A web page's console line for the debug panel, with the type and colour of its level. */
public class CueSource {
    private final String text;
    private final ConsoleMessage.MessageLevel level;

    public CueSource(String text, ConsoleMessage.MessageLevel level) {
        this.text = text;
        this.level = level == null ? ConsoleMessage.MessageLevel.LOG : level;
    }

    public String getText() {
        return text;
    }

    /** The level as a number: TIP 0, LOG 1, WARNING 2, ERROR 3, DEBUG 4. */
    public int getType() {
        return level.ordinal();
    }

    /** The colour the level is shown in. */
    public String getColor() {
        switch (level) {
            case TIP:
                return "#2E7D32";
            case WARNING:
                return "#F57C00";
            case ERROR:
                return "#D32F2F";
            case DEBUG:
                return "#1565C0";
            default:
                return "#212121";
        }
    }
}
