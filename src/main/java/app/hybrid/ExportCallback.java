/*
 * Single-method callback that reports an export result as an int type.
 */
package app.hybrid;

public interface ExportCallback {
    void exportCallback(int type);
}
