/*
 * Receives a payment result as an int code and a message.
 */
package app.hybrid;

public interface FePayCallback {
    void fePayCallback(int retCode, String retMsg);
}
