// Stand-in for FlutterBoost (com.idlefish.flutterboost.containers.FlutterBoostFragment): the
// fragment that would host one Flutter page; with no engine it shows nothing.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Map;

public class FlutterBoostFragment extends Fragment {

    /** Applies the page's system UI (status bar) style. */
    protected void onUpdateSystemUiOverlays() {
    }

    /** The Flutter route that the page shows (argument "url"). */
    public String getUrl() {
        Bundle args = getArguments();
        return args == null ? null : args.getString("url");
    }

    /** The parameters passed with the route (argument "url_param"). */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        Bundle args = getArguments();
        return args == null ? null : (Map<String, Object>) args.getSerializable("url_param");
    }
}
