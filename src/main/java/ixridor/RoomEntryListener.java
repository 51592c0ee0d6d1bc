/*
 * Callback contract for entering a room, given the room's information as one string.
 */
package ixridor;

public interface RoomEntryListener {
	public void enterRoom(String roomInfo);
}
