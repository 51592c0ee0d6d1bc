/*
 * Wraps android.util.Log. The public methods pick a level and tag and pass them to print, which
 * builds the message, optionally prefixes the caller's file, line and method, and writes it at
 * that level. A static enabled flag silences all output. Type 7 instead pretty-prints JSON between
 * box borders through debug. traceError logs only when PaySdk reports test mode.
 */
package app.logging2;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pay.sdk.PaySdk;

public class Logger2 {
    /**
     * Checked inside print, so setEnabled(false) silences every logging method of the class.
     */
    private static boolean enabled = true;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * When true, print looks one frame deeper for the caller and then resets the flag, so it
     * affects a single call.
     */
    private static boolean nestedCall = false;

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static void debug(String tag, Object content) {
        if (!PatchProxy.proxy(new Object[]{tag, content}, null, changeQuickRedirect, true, 26576, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            print(2, tag, content, false);
        }
    }

    public static void logInfo(Object content) {
        if (!PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 26578, new Class[]{Object.class}, Void.TYPE).isSupported) {
            // Info calls use type 3 and the fixed tag, with no caller prefix.
            print(3, "acme_pay ", content, false);
        }
    }

    public static void logException(Object content) {
        if (!PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 26584, new Class[]{Object.class}, Void.TYPE).isSupported) {
            // Same level as logError, but with the caller's file, line and method placed before
            // the text.
            print(5, "acme_pay ", content, true);
        }
    }

    public static void logError(Object content) {
        if (!PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 26585, new Class[]{Object.class}, Void.TYPE).isSupported) {
            print(5, "acme_pay ", content, false);
        }
    }

    public static void traceError(Object content) {
        // Both checks must pass, no patch result and PaySdk.checkTestMode(); otherwise nothing is
        // logged.
        if (!PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 26586, new Class[]{Object.class}, Void.TYPE).isSupported && PaySdk.checkTestMode()) {
            print(5, "acme_pay ", content, true);
        }
    }

    // logType 1..6 map to Log.v..Log.wtf, 7 pretty-prints JSON content.
    private static void print(int logType, String tag, Object content, boolean isStackTraceEnabled) {
        String message;
        if (!PatchProxy.proxy(new Object[]{new Integer(logType), tag, content, new Byte(isStackTraceEnabled ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 26597, new Class[]{Integer.TYPE, String.class, Object.class, Boolean.TYPE}, Void.TYPE).isSupported && enabled) {
            StringBuilder sb = new StringBuilder();
            // A null tag becomes empty, or the caller's file name when a stack prefix is built.
            if (tag == null) {
                message = "";
            } else {
                message = tag;
            }
            if (isStackTraceEnabled) {
                try {
                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                    // The caller is read from a fixed stack depth, 4 or 5, so adding a wrapper
                    // frame between the public method and print would point it at the wrong frame.
                    int index = nestedCall ? 5 : 4;
                    nestedCall = false;
                    String callerClassName = stackTrace[index].getFileName();
                    String callerMethodName = stackTrace[index].getMethodName();
                    int line = stackTrace[index].getLineNumber();
                    if (tag == null) {
                        message = callerClassName;
                    }
                    // Uppercases the first letter, so onClick becomes OnClick and the prefix reads
                    // like [ (Foo.java:42)#OnClick ].
                    String callerMethodName2 = callerMethodName.substring(0, 1).toUpperCase() + callerMethodName.substring(1);
                    sb.append("[ (");
                    sb.append(callerClassName);
                    sb.append(':');
                    sb.append(line);
                    sb.append(")#");
                    sb.append(callerMethodName2);
                    sb.append(" ] ");
                } catch (Exception e) {
                    // logError prints without the stack prefix, so a failure here cannot recurse
                    // back into this block.
                    logError(e);
                }
            }
            // Null content is replaced by a placeholder and a Throwable by its full stack text, so
            // toString below always has an object.
            if (content == null) {
                content = "Log with null Object";
            }
            if (content instanceof Throwable) {
                content = Log.getStackTraceString((Throwable) content);
            }
            String objectString = content.toString();
            // For type 7 the text is kept out of log and goes through the JSON branch instead,
            // while log still carries any prefix.
            if (objectString != null && logType != 7) {
                sb.append(objectString);
            }
            String log = sb.toString();
            switch (logType) {
                case 1:
                    Log.v(message, log);
                    return;
                case 2:
                    Log.d(message, log);
                    return;
                case 3:
                    Log.i(message, log);
                    return;
                case 4:
                    Log.w(message, log);
                    return;
                case 5:
                    Log.e(message, log);
                    return;
                case 6:
                    Log.wtf(message, log);
                    return;
                case 7:
                    // Empty content is reported through debug instead of being parsed.
                    if (TextUtils.isEmpty(objectString)) {
                        debug(message, "Empty or Null json content");
                        return;
                    }
                    String json = null;
                    try {
                        if (objectString.startsWith("{")) {
                            // The leading character decides between object and array, and the
                            // result is re-serialized with 4-space indentation.
                            json = new JSONObject(objectString).toString(4);
                        } else if (objectString.startsWith("[")) {
                            json = new JSONArray(objectString).toString(4);
                        }
                        printBorder(message, true);
                        // The prefix and the JSON are split back into lines so each can be marked
                        // with the box edge, then sent as one debug call between the two borders.
                        String[] lines = (log + LINE_SEPARATOR + json).split(LINE_SEPARATOR);
                        StringBuilder builder = new StringBuilder();
                        for (String str : lines) {
                            builder.append("║ ");
                            builder.append(str);
                            builder.append(LINE_SEPARATOR);
                        }
                        debug(message, builder.toString());
                        printBorder(message, false);
                        return;
                    } catch (JSONException tr) {
                        // Invalid JSON throws before any border is printed, so only the exception
                        // is logged.
                        logException(tr);
                        return;
                    }
                // Types outside 1 to 7 write nothing.
                default:
                    return;
            }
        }
    }

    /**
     * Draws the top or bottom edge of the JSON box at debug level under the given tag.
     */
    private static void printBorder(String tag, boolean isTop) {
        if (!PatchProxy.proxy(new Object[]{tag, new Byte(isTop ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 26598, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (isTop) {
                Log.d(tag, "╔═══════════════════════════════════════════════════════════════════════════════════════");
            } else {
                Log.d(tag, "╚═══════════════════════════════════════════════════════════════════════════════════════");
            }
        }
    }
}
