package com.syronix.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import com.syronix.plugin.model.AlriLixData;
import com.syronix.widget.CacheHybridWebView;

/**
 * One H5 plugin page that the controller holds: its url and plugin id, the request it was opened
 * with, its web view, the container the web view sits in (tagged with this config) and the view
 * laid over the screen (contentView), and how far it got.
 */
public class AlriLixConfig {
    public Activity activity;
    public String url;
    public int id;
    /** What the controller holds it by: its url with its plugin id or page name. */
    String key;
    public AlriLixData lcsModel;
    public CacheHybridWebView webView;
    public ViewGroup webContainer;
    public ViewGroup contentView;
    public boolean onPageFinished;
    /** Shown while the screen was in the background (it is re-laid out on return). */
    public boolean onBackgroundShowing;

    @Override
    public String toString() {
        return "AlriLixConfig{url='" + url + "', id=" + id + ", finished=" + onPageFinished + "}";
    }
}
