package adbox;

/** Marks the classroom screen that hosts the in-class ad. */
public interface ImpAdListener {
}
