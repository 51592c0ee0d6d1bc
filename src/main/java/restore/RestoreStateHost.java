package restore;

/** Marks a screen whose state is saved and restored across a process restart. */
public interface RestoreStateHost {
}
