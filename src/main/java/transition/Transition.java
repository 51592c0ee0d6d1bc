package transition;

/** How a loaded resource is put in place (faded in or set at once); a load's callbacks hand it on. */
public interface Transition<R> {
}
