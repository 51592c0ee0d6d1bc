package exitdialog;

/** Marks a screen that the exit confirmation dialog closes. */
public interface ExitCallback {
}
