package com.dradenor.yike.mvp.plugin.plugin.meeting;

/** The meeting-mode user status signal, handed to the room's meeting listeners as it came. */
public class MeetingLcsData {
}
