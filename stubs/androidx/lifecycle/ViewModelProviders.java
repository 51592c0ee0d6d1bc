// Stand-in for androidx.lifecycle.ViewModelProviders (lifecycle-extensions, served only as an AAR):
// a ViewModelProvider over an activity's or a fragment's store, making AndroidViewModels with the
// application.
package androidx.lifecycle;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

@Deprecated
public class ViewModelProviders {

    public static ViewModelProvider of(FragmentActivity activity) {
        return of(activity, null);
    }

    public static ViewModelProvider of(Fragment fragment, ViewModelProvider.Factory factory) {
        Application application = fragment.requireActivity().getApplication();
        if (factory == null) {
            factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        }
        return new ViewModelProvider(fragment.getViewModelStore(), factory);
    }

    public static ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
        if (factory == null) {
            factory = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication());
        }
        return new ViewModelProvider(activity.getViewModelStore(), factory);
    }
}
