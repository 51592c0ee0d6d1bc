package livebase;

/** Marks a screen that hosts a live room and hands its context to the room's parts. */
public interface LiveContextProvider {
}
