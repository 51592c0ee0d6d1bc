// Stand-in for androidx.lifecycle.AndroidViewModel (lifecycle-viewmodel, served only as an AAR).
package androidx.lifecycle;

import android.app.Application;

public class AndroidViewModel extends ViewModel {

    private final Application application;

    public AndroidViewModel(Application application) {
        this.application = application;
    }
}
