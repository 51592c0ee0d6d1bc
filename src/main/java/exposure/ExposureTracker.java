package exposure;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reports the home page's blocks and list items as they come into view, each once until reset. A
 * watched view reports index 0; a watched group reports the index of each visible child (for a
 * list, counted from its first item).
 */
public final class ExposureTracker {
    private static final ExposureTracker INSTANCE = new ExposureTracker();

    private final List<Watch> watches = new ArrayList<>();
    private int firstVisibleItem;

    private ExposureTracker() {
    }

    public static ExposureTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void observeView(View view, ExposureListener listener) {
        watches.add(new Watch(view, false, listener));
    }

    public synchronized void observeItems(ViewGroup group, ExposureListener listener) {
        watches.add(new Watch(group, true, listener));
    }

    /** The list's first visible position, so that list children map to item indexes. */
    public synchronized void updateFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    /** Reports what is in view now and was not reported before. */
    public synchronized void checkExposure() {
        for (Watch w : watches) {
            if (!isVisible(w.view)) {
                continue;
            }
            if (!w.items) {
                w.report(0);
                continue;
            }
            ViewGroup group = (ViewGroup) w.view;
            int offset = group instanceof AbsListView ? firstVisibleItem : 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isVisible(group.getChildAt(i))) {
                    w.report(offset + i);
                }
            }
        }
    }

    /** Everything may be reported again. */
    public synchronized void reset() {
        for (Watch w : watches) {
            w.reported.clear();
        }
    }

    /** Stops watching everything. */
    public synchronized void release() {
        watches.clear();
        firstVisibleItem = 0;
    }

    private static boolean isVisible(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static final class Watch {
        final View view;
        final boolean items;
        final ExposureListener listener;
        final Set<Integer> reported = new HashSet<>();

        Watch(View view, boolean items, ExposureListener listener) {
            this.view = view;
            this.items = items;
            this.listener = listener;
        }

        void report(int index) {
            if (reported.add(index)) {
                listener.onExposed(index);
            }
        }
    }
}
