/*
 * Holds a stat event's name, category and optional module; a non-empty module selects which
 * per-module parameters StatReporter merges in.
 */
package app.stat;

public class StatEvent {
    public String name;
    public String category;
    public String module;

    public StatEvent(String category, String name) {
        this.category = category;
        this.name = name;
    }

    public StatEvent(String category, String name, String moduleName) {
        this.category = category;
        this.name = name;
        this.module = moduleName;
    }
}
