/*
 * A single method that supplies a layout resource id, marked @LayoutRes.
 */
package adapter;

import androidx.annotation.LayoutRes;

public interface LayoutProvider {

    @LayoutRes
    int getLayoutId();

}
