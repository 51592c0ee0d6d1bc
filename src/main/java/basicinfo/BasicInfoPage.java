package basicinfo;

import android.app.Activity;

import debuginfo.BasicInfoView;

/** The debug panel's "basicInfo" tab: the basic-info rows. */
public class BasicInfoPage extends BasicInfoView {
    public BasicInfoPage(Activity activity) {
        super(activity);
    }
}
