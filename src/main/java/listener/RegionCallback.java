package listener;

import android.view.View;

/** Told the positions picked at the three levels, and the view that ended the pick. */
public interface RegionCallback {
    void onResult(int provinceIndex, int cityIndex, int districtIndex, View source);
}
