/*
 * Process-wide static list of tag and info pairs; collectors clear it and append to it, and
 * getEntries hands out the live list, not a copy.
 */
package debug.perf;

import app.tabs.Pair2;

import java.util.ArrayList;

public class LogBuffer {
    private static ArrayList<Pair2<String, String>> entries = new ArrayList<>();

    public static void add(String tag, String info) {
        entries.add(new Pair2<>(tag, info));
    }

    public static ArrayList<Pair2<String, String>> getEntries() {
        return entries;
    }

    public static void clear() {
        if (entries == null) entries = new ArrayList<>();
        else entries.clear();
    }
}
