package livebase;

import com.baidu.homework.livecommon.baseroom.RoomData2;
import com.dradenor.yike.mvp.page.BaseClassFragment;

/** Marks a screen that hosts a live room and hands its context to the room's parts. */
public interface LiveContextProvider {
    /** The page the room shows now, or null before the room has one. */
    BaseClassFragment getCurrentFragment();

    RoomData2 getRoomData();
}
