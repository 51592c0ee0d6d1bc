package com.baidu.homework.livecommon.event.process;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * The main process's end of the stat hand-off: call("stat", eventName, {params}) sends the event
 * and answers {"handled": true}. It holds no data.
 */
public class ProcessEventProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (ProcessPointData.METHOD_STAT.equals(method) && arg != null) {
            String[] params = extras == null ? null : extras.getStringArray(ProcessPointData.KEY_PARAMS);
            EventProcessor.process(arg, params);
            result.putBoolean(ProcessPointData.KEY_HANDLED, true);
        } else {
            result.putBoolean(ProcessPointData.KEY_HANDLED, false);
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
