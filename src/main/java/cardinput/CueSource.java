package cardinput;

import android.view.ViewGroup;

import app.stat.StatEvent;

/** The replay around a question card: the view the card sits in, and where its statistics go. */
public interface CueSource {
    ViewGroup getPositionView();

    void onStat(StatEvent event, String... values);

    /** The cards name the same report onEvent. */
    default void onEvent(StatEvent event, String... values) {
        onStat(event, values);
    }
}
