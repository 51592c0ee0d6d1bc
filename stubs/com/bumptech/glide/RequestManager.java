// Stand-in for Glide's request manager (com.bumptech.glide.RequestManager): starts loads for one
// context, and clears a view's pending load.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(context, model);
    }

    /** Drops the view's pending load, so its picture is not set when it finishes. */
    public void clear(View view) {
        if (view instanceof ImageView) {
            RequestBuilder.clear((ImageView) view);
        }
    }
}
