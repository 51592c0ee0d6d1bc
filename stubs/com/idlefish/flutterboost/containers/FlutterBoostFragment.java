// Stand-in for FlutterBoost (com.idlefish.flutterboost.containers.FlutterBoostFragment): the
// fragment that would host one Flutter page; with no engine it shows nothing.
package com.idlefish.flutterboost.containers;

import androidx.fragment.app.Fragment;

public class FlutterBoostFragment extends Fragment {

    /** Applies the page's system UI (status bar) style. */
    protected void onUpdateSystemUiOverlays() {
    }
}
