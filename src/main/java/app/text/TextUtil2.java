/*
 * Builds an ellipsized copy of a TextView's text once it has been laid out. ellipsizeOnPreDraw
 * registers a one-shot pre-draw listener, and when the view reaches maxLine lines it passes that
 * line's start and end offsets to computeEllipsis. computeEllipsis picks a cut point inside that
 * line, optionally trims a trailing '[' fragment through stripTrailingBrackets, appends suffix and
 * hands the result to afterCallback. Each method first asks PatchProxy and returns its result
 * early when it reports the call as supported.
 */
package app.text;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.baidu.homework.base.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TextUtil2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Appended to every cut text; it is public and non-final, so changing it affects all later
     * results.
     */
    public static String suffix = "...";

    // Removes a '[' found in one of the last three characters, together with everything after it.
    public static CharSequence stripTrailingBrackets(CharSequence ellipsisChar) {
        CharSequence result = ellipsisChar;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ellipsisChar}, null, changeQuickRedirect, true, 23442, new Class[]{CharSequence.class}, CharSequence.class);
        if (patchProxyResult.isSupported) {
            return (CharSequence) patchProxyResult.result;
        }
        // Null comes back unchanged, and so does text shorter than three characters.
        if (ellipsisChar != null) {
            int len = ellipsisChar.length();
            if (len >= 3) {
                int checkStartIndex = 0;
                // The '[' nearest the end wins. For "abc[de" (len 6), index 5 'e' and index 4 'd'
                // miss and index 3 matches, so 3 characters are cut, leaving "abc".
                boolean at1 = ellipsisChar.charAt(len - 1) == '[';
                if (at1) {
                    checkStartIndex = 1;
                } else {
                    boolean at2 = ellipsisChar.charAt(len - 2) == '[';
                    if (at2) {
                        checkStartIndex = 2;
                    } else {
                        boolean at3 = ellipsisChar.charAt(len - 3) == '[';
                        if (at3) {
                            checkStartIndex = 3;
                        }
                    }
                }
                if (checkStartIndex > 0) {
                    result = ellipsisChar.subSequence(0, len - checkStartIndex);
                }
            } else {
                result = ellipsisChar;
            }
        }
        return result;
    }

    /**
     * Returns at once for a null textView; afterCallback runs only if the text reaches maxLine
     * lines and has a layout.
     */
    public static void ellipsizeOnPreDraw(final TextView textView, final int maxLine, final int extraCharCount, final boolean strip, final ResultCallback<String> beforeCallback, final ResultCallback<String> afterCallback) {
        if (PatchProxy.proxy(new Object[]{textView, new Integer(maxLine), new Integer(extraCharCount), new Byte(strip ? (byte) 1 : (byte) 0), beforeCallback, afterCallback}, null, changeQuickRedirect, true, 23440, new Class[]{TextView.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, ResultCallback.class, ResultCallback.class}, Void.TYPE).isSupported || textView == null) {
            return;
        }
        ViewTreeObserver observer = textView.getViewTreeObserver();
        if (observer != null) {
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onPreDraw() {
                    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23445, new Class[0], Boolean.TYPE);
                    if (patchProxyResult.isSupported) {
                        return (Boolean) patchProxyResult.result;
                    }
                    // beforeCallback fires with an empty string on the first pre-draw, before any
                    // check below.
                    if (beforeCallback != null) {
                        beforeCallback.callback("");
                    }
                    if (textView == null) {
                        return true;
                    }
                    ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
                    if (viewTreeObserver != null) {
                        // Removing the listener first makes this run once, even when the checks
                        // below bail out.
                        viewTreeObserver.removeOnPreDrawListener(this);
                    }
                    // maxLine is a 1-based line number; text with fewer lines is left untouched.
                    if (textView.getLineCount() < maxLine || textView.getLayout() == null) {
                        return true;
                    }
                    CharSequence text = textView.getText();
                    if (text == null) {
                        return true;
                    }
                    int start = textView.getLayout().getLineStart(maxLine - 1);
                    int end = textView.getLayout().getLineEnd(maxLine - 1);
                    computeEllipsis(text.toString(), start, end, extraCharCount, strip, afterCallback);
                    return true;
                }
            });
        }
    }

    // Cuts the text a few characters into the given line (fewer for short lines) and appends the suffix.
    public static void computeEllipsis(String source, int lineStart, int lineEnd, int extraCharCount, boolean strip, ResultCallback<String> resultCallback) {
        if (PatchProxy.proxy(new Object[]{source, new Integer(lineStart), new Integer(lineEnd), new Integer(extraCharCount), new Byte(strip ? (byte) 1 : (byte) 0), resultCallback}, null, changeQuickRedirect, true, 23441, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        int lineLength = lineEnd - lineStart;
        int baseCount = 0;
        // Sets how many characters into the line to cut. A line of 24 characters gives 13, 18
        // gives 11, 12 gives 7, 8 gives 3, and 5 or fewer gives 0.
        boolean gt1 = lineLength > 20;
        if (gt1) {
            baseCount = 13;
        } else {
            boolean gt2 = lineLength > 15;
            if (gt2) {
                baseCount = 11;
            } else {
                baseCount = 7;
                boolean gt3 = lineLength > 10;
                if (!gt3) {
                    baseCount = 3;
                    boolean gt4 = lineLength > 5;
                    if (gt4) {
                    } else {
                        baseCount = 0;
                    }
                }
            }
        }
        int extraChars = baseCount;
        // A positive extraCharCount pulls the cut back; for example, base 13 with extraCharCount 4
        // cuts 9 characters into the line.
        if (extraCharCount > 0) {
            extraChars = baseCount - extraCharCount;
        }
        int ellipsizeIndex = lineStart + extraChars;
        // When the cut point is 0 or negative, or past the end of source, resultCallback is not
        // called.
        if (ellipsizeIndex > 0 && ellipsizeIndex <= source.length()) {
            boolean isNewLine;
            String text = source.toString();
            // Scans the extraCharCount characters after the cut for a newline that is not the
            // window's first character.
            if (extraCharCount > 0 && ellipsizeIndex > 0 && ellipsizeIndex < text.length() && (ellipsizeIndex + extraCharCount) < text.length()) {
                String nextText = text.subSequence(ellipsizeIndex, ellipsizeIndex + extraCharCount).toString();
                int newlineIndex = nextText.indexOf("\n");
                if (newlineIndex > 0) {
                    boolean hasSecondNewline = false;
                    int nextIndex = newlineIndex + 1;
                    if (nextIndex < nextText.length()) {
                        CharSequence temp = nextText.subSequence(nextIndex, nextText.length());
                        if (temp != null) {
                            hasSecondNewline = temp.toString().contains("\n");
                        }
                    }
                    isNewLine = hasSecondNewline;
                    // For a cut at 30 with window "ab\ncd" and extraCharCount 5, newlineIndex is 2
                    // and the cut moves to 32, just before the newline.
                    if (isNewLine || extraCharCount < 20) {
                        ellipsizeIndex += newlineIndex;
                    }
                }
            }
            // Everything before the cut is kept, including earlier lines; only the rest is
            // replaced by suffix.
            CharSequence target = text.subSequence(0, ellipsizeIndex);
            if (strip) {
                // Trimming happens before suffix is added, so a '[' fragment near the cut is
                // dropped.
                target = stripTrailingBrackets(target);
            }
            String res = target + suffix;
            if (resultCallback != null) {
                resultCallback.callback(res);
            }
        }
    }
}
