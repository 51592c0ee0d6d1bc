package app.flags;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads a device identifier (such as "OUID") that the phone maker's id provider serves. Devices
 * without that provider support no identifier; reads there give null.
 */
public class DeviceIdentity {
    /** Authority of the system id provider. */
    public static final String AUTHORITY = "com.android.deviceidentity.provider";

    public static class IdentityReader {
        public static final IdentityReader instance = new IdentityReader();

        public boolean isSupported(Context context) {
            return context != null
                    && context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
        }

        /** The value of key, or null when the provider is missing or has none. */
        public String readString(Context context, String key) {
            if (!isSupported(context)) {
                return null;
            }
            Uri uri = Uri.parse("content://" + AUTHORITY + "/" + key);
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                return null;
            }
            return null;
        }
    }
}
