package app.testresult;

import java.io.Serializable;

/** One question of a lesson test's result: its number, its title and whether it was answered right. */
public class ResultItem implements Serializable {
    public int number;
    public String title = "";
    public boolean selected;
}
