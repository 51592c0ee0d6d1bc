package storage;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

/** A record that is stored as a database row and sent as JSON. */
public interface JsonRecord {
    ContentValues toContentValues();

    JSONObject toJson() throws JSONException;
}
