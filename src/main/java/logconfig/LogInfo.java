package logconfig;

/** The description of a log file; the log source keeps it beside its writer. */
public class LogInfo {
}
