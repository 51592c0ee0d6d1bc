// Stand-in for androidx.appcompat.app.AppCompatActivity (appcompat, served only as an AAR): a
// FragmentActivity; the app bar and theme delegate are not stood in for.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public AppCompatActivity() {
    }
}
