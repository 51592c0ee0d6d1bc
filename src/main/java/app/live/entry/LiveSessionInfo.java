/*
 * Serializable session details whose text and list fields start empty rather than null, with times
 * and count at 0.
 */
package app.live.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveSessionInfo implements Serializable {
    public long startTime = 0;
    public String title = "";
    public String subtitle = "";
    public List<String> items = new ArrayList<>();
    public long duration = 0;

    public int count;
}
