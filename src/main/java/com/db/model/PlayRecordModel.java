package com.db.model;

/**
 * A table of the app's database: how far a replay was watched.
 */
public class PlayRecordModel {
}
