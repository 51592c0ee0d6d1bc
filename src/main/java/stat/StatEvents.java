package stat;

/** Statistics event ids of the "go to class" reminder dialog. */
public final class StatEvents {
    private StatEvents() {
    }

    /** The dialog closed without entering a class. */
    public static final String closeId = "REMINDER_TO_COURSE_CLOSE";
    /** A lesson's enter button. */
    public static final String buttonId = "REMINDER_TO_COURSE_ENTER";
}
