// Stand-in for the maker's addition to Volley (com.android.volley.PFikckFn_2): holds the listener
// type that a download or request reports its result to.
package com.android.volley;

public final class PFikckFn_2 {

    private PFikckFn_2() {
    }

    /** Hears the result, the error or the cancelling of one download; each does nothing unless overridden. */
    public abstract static class __od_2<T> {
        public void onResponse(T response) {
        }

        public void onError(VolleyError error) {
        }

        public void onCancel() {
        }
    }
}
