package course;

import android.view.ViewGroup;

/** Where a course card is placed in the room, and a hook to lay the room out again. */
public interface PositionProvider {
    ViewGroup getPositionView();

    void updateAttr();
}
