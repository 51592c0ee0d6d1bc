/*
 * Plain mutable holder for a name with a rate and a limit.
 */
package app.network;

public class Metric {
    public String name;
    public int rate;
    public int limit;
}
