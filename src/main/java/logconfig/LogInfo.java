package logconfig;

/**
 * The description of a log file; the log source keeps it beside its writer. Its files are named
 * prefix_splitNum..., the split number counting the parts of one log.
 */
public class LogInfo {
    private final String prefix;
    private final int splitNum;

    public LogInfo(String prefix, int splitNum) {
        this.prefix = prefix;
        this.splitNum = splitNum;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getSplitNum() {
        return splitNum;
    }
}
