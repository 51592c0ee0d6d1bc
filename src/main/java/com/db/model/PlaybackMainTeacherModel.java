package com.db.model;

/**
 * A table of the app's database: the main teacher of a replay lesson.
 */
public class PlaybackMainTeacherModel {
}
