// Stand-in for androidx.core.internal.view.SupportMenuItem (core, served only as an AAR): a
// MenuItem whose content description and tooltip setters return the item itself.
package androidx.core.internal.view;

import android.view.MenuItem;

public interface SupportMenuItem extends MenuItem {

    @Override
    SupportMenuItem setContentDescription(CharSequence contentDescription);

    @Override
    SupportMenuItem setTooltipText(CharSequence tooltipText);
}
