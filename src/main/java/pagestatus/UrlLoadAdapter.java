package pagestatus;

import com.syronix.widget.CacheHybridWebView;

/** Base of a hybrid web view's URL-load listener; a page answers the calls it cares about. */
public abstract class UrlLoadAdapter implements CacheHybridWebView.UrlLoadListener {
}
