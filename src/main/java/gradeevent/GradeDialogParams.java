package gradeevent;

/** Asks the home page to show (or stop showing) its grade dialog, and how. */
public class GradeDialogParams {
    public boolean gradeVisible = true;
    public boolean needBubble;
    /** Whether the dialog closes by itself once a grade is chosen. */
    public boolean autoDismiss = true;
    /** Passed to the grade page: 1 shows the area choice as well. */
    public int areaFlag;
}
