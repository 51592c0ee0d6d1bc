package database;

import android.app.Activity;

import cardview.InflatedLayoutHolder;

/** The debug panel's "database" tab: the fixed settings layout. */
public class DatabasePage extends InflatedLayoutHolder {
    public DatabasePage(Activity activity) {
        super(activity);
    }
}
