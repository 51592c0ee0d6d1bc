/*
 * Reports a share outcome as a boolean plus an int share type.
 */
package app.hybrid;

public interface ShareCallback {
    public void shareCallback(boolean retCode, int shareType);
}
