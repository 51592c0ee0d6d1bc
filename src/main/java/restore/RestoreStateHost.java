package restore;

import com.baidu.homework.common.net.model.v1.Init;

/** Marks a screen whose state is saved and restored across a process restart. */
public interface RestoreStateHost {
    /** The room changed under the screen: its data is taken again from the new room's init. */
    void onClassRoomChange(Init init);

    /** Resets the room's common state and stats after a restore. */
    void resetSomething();
}
