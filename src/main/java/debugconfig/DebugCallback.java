package debugconfig;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedList;

import app.context.AppHolder;
import app.tabs.Pair2;
import debugaction.DebugPluginActionListener;
import ixridor.RoomEntryListener;
import ixridor.RoomEntryRouter;
import ixridor.SignTestListener;

/**
 * What the host gives the debug panel: the action runner, the room entry, the signal tools,
 * the rows of the basic-info tab and the filter keywords typed so far. Built with {@link Builder}.
 */
public class DebugCallback {
    /** The user agent of the last web view the panel was attached to. */
    public static volatile String userAgent = "";

    private final DebugPluginActionListener actionListener;
    private final SignTestListener signListener;
    private final ArrayList<Pair2<String, String>> items = defaultItems();
    private final LinkedList<String> keywordHistory = new LinkedList<>();
    private boolean bottomSpaceShown;
    private final RoomEntryListener roomEntryListener = new RoomEntryRouter(null);

    private DebugCallback(Builder builder) {
        this.actionListener = builder.actionListener;
        this.signListener = builder.signListener;
    }

    /** The host's signal tools: its signal listener; without one the signal tab is left out. */
    public Object getSignal() {
        return signListener;
    }

    /**
     * Where the panel's "enter" goes. The host gives no listener of its own, so the router opens
     * the room's app route itself.
     */
    public RoomEntryListener getRoomEntryListener() {
        return roomEntryListener;
    }

    /** Where signal tests go: the room's injector, or null when the host gives none. */
    public SignTestListener getSignListener() {
        return signListener;
    }

    /** Whether the host handles this signal type itself, so that the panel need not list it. */
    public boolean isHandled(int signalType) {
        return false;
    }

    public ArrayList<Pair2<String, String>> getItems() {
        return items;
    }

    public LinkedList<String> getKeywordHistory() {
        return keywordHistory;
    }

    /** Flips whether the panel's bottom space is shown; returns the new state. */
    public boolean bottomSpaceViewShow() {
        bottomSpaceShown = !bottomSpaceShown;
        return bottomSpaceShown;
    }

    /** The app's own facts: package, version, device and Android release. */
    private static ArrayList<Pair2<String, String>> defaultItems() {
        ArrayList<Pair2<String, String>> rows = new ArrayList<>();
        Application app = AppHolder.getInstance().getApplication();
        if (app != null) {
            rows.add(new Pair2<>("package", app.getPackageName()));
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                rows.add(new Pair2<>("version", info.versionName + " (" + info.versionCode + ")"));
            } catch (PackageManager.NameNotFoundException e) {
                rows.add(new Pair2<>("version", ""));
            }
        }
        rows.add(new Pair2<>("device", Build.MANUFACTURER + " " + Build.MODEL));
        rows.add(new Pair2<>("android", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"));
        return rows;
    }

    public static class Builder {
        private DebugPluginActionListener actionListener;
        private SignTestListener signListener;

        public Builder setActionListener(DebugPluginActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public Builder setSignListener(SignTestListener signListener) {
            this.signListener = signListener;
            return this;
        }

        public DebugCallback build() {
            return new DebugCallback(this);
        }
    }
}
