package track;

import com.google.gson.annotations.Expose;

/** One watched range of a playback, [start, end] in seconds; type 1 is a range seeked across. */
public class ProgressNode {
    @Expose
    public long start;
    @Expose
    public long end;
    @Expose
    public int type;

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /** Both ends set and the end not before the start. */
    public boolean isValid() {
        return start >= 0 && end > 0 && end >= start;
    }

    @Override
    public String toString() {
        return "[" + start + " , " + end + "]";
    }
}
