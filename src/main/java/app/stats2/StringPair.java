/*
 * Holds two mutable strings, with no null checks.
 */
package app.stats2;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
