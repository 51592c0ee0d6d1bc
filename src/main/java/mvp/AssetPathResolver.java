package mvp;

import java.lang.ref.WeakReference;

/**
 * Base of a presenter: it holds its view weakly (the screen may go while a request runs, and then
 * getView() is null) and its model.
 */
public abstract class AssetPathResolver<V, M> {
    private final WeakReference<V> view;
    private final M model;

    protected AssetPathResolver(V view, M model) {
        this.view = new WeakReference<>(view);
        this.model = model;
    }

    public V getView() {
        return view.get();
    }

    public M getModel() {
        return model;
    }
}
