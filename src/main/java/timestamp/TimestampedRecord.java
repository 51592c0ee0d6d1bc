/*
 * A base class for stored records that writes the time field into both database values and JSON.
 * Subclasses add their own fields and must call super, as @CallSuper requires.
 */
package timestamp;

import android.content.ContentValues;

import androidx.annotation.CallSuper;

import org.json.JSONException;
import org.json.JSONObject;

import storage.JsonRecord;

/**
 * 带时间戳数据库实体
 */
public abstract class TimestampedRecord implements JsonRecord {

    protected long time;
    /**
     * Starts at -1, and nothing in this class reads or changes it.
     */
    protected int index = -1;

    public void setTime(long time) {
        this.time = time;
    }


    @CallSuper
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("time", time);
        return cv;
    }


    @CallSuper
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("time", time);
    }

    @Override
    public String toString() {
        // If toJson throws, this falls back to Object's default string instead of passing the
        // error on.
        try {
            return toJson().toString();
        } catch (Exception e) {
            return super.toString();
        }
    }

}
