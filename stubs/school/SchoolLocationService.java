// Stand-in for the device locator behind the school and city choosers (ILocationService), which
// runs only on a device: it hands on the platform's last known place. Without the location
// permission or a known place, the request ends as cancelled.
package school;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.airclass.services.in.location.ILocationService;

@Route(path = "/app/school/schoollocationservice")
public class SchoolLocationService implements ILocationService {
    private Context appContext;

    @Override
    public void init(Context context) {
        appContext = context;
    }

    @Override
    public void requestLocationForChooseSchool(Activity activity, Fragment fragment, LocationCallback callback) {
        if (callback == null) {
            return;
        }
        Context context = activity != null ? activity : fragment != null ? fragment.getActivity() : appContext;
        Location fix = null;
        if (context != null && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try {
                fix = manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException e) {
                fix = null;
            }
        }
        if (fix == null) {
            callback.cancel();
            return;
        }
        callback.confirm();
        callback.onLocation(fix);
    }
}
