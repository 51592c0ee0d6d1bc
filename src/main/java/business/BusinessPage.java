package business;

import android.app.Activity;

import cardview.InflatedLayoutView;

/** The debug panel's "business" tab: the fixed settings layout. */
public class BusinessPage extends InflatedLayoutView {
    public BusinessPage(Activity activity) {
        super(activity);
    }
}
