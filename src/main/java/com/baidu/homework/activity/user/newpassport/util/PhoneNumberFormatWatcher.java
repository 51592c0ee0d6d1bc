/*
 * A TextWatcher that regroups the digits in its EditText as 3, 4 and the rest, for example
 * 12345678901 shown as "123 4567 8901", and keeps the cursor in a sensible place.
 * beforeTextChanged records the length and the space count. onTextChanged decides whether to
 * reformat. afterTextChanged strips and reinserts the spaces, then moves the cursor. The three
 * callbacks share these fields and rely on the framework calling them in that order for each edit.
 */
package com.baidu.homework.activity.user.newpassport.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneNumberFormatWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    //手机号码被修改之前的长度(带空格)
    private int previousLength = 0;
    //是否是删除操作
    private boolean isDeleting = false;
    //修改之前的手机号长度(带空格)
    private int lengthBeforeChange = 0;
    //是否格式化
    private boolean shouldFormat = true;
    //修改之后的手机号长度(带空格)
    private int currentLength = 0;
    //格式化之后的空格数
    private int spaceCountAfter = 0;
    //修改之前的空格数
    private int spaceCountBefore = 0;
    /**
     * Used to read and set the cursor, so it must be the EditText this watcher is attached to.
     */
    private EditText editText;

    public PhoneNumberFormatWatcher(EditText editText) {
        this.editText = editText;
    }

    //检测手机号码发生改变前触发
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, 3908, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        lengthBeforeChange = s.length();
        spaceCountBefore = 0;
        for (int i = 0; i < s.toString().length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCountBefore++;
            }
        }
    }

    //检测手机号码发生改变时触发
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 3909, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        currentLength = s.length();
        // Skips formatting when the length did not change, such as one digit replaced by another,
        // or when at most 3 characters remain and no space is due yet.
        if (currentLength == lengthBeforeChange || currentLength <= 3) {
            shouldFormat = false;
            return;
        }
        shouldFormat = true;
    }

    //检测手机号码发生改变后触发
    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3910, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (shouldFormat) {
            //判断用户是删除还是添加
            if (currentLength - previousLength < 0) {
                isDeleting = true;
            } else {
                isDeleting = false;
            }
            previousLength = currentLength;
            //获取插入（删除）手机号码后的光标位置
            int selectionIndex = editText.getSelectionEnd();
            String text = s.toString();
            //若文本框中已经有空格，则将其替换为空
            text = text.replaceAll(" ", "");
            //再重新对手机号码加空格
            StringBuffer sb = new StringBuffer(text);
            spaceCountAfter = 0;
            // n is one more than the number of spaces inserted so far, so each insert shifts the
            // later ones: the first space goes at index 3, the second at 6 + 2 = 8.
            for (int i = 0, n = 1; i < text.length(); i++) {
                //在索引为2和索引为6的字符后加空格
                if (i == 2) {
                    sb.insert(i + n++, " ");
                    spaceCountAfter++;
                } else if (i == 6) {
                    sb.insert(i + n++, " ");
                    spaceCountAfter++;
                }
            }
            String s2 = sb.toString();
            //表示最后一位是空格
            if (s2.endsWith(" ")) {
                s2 = s2.substring(0, s2.length() - 1);
                spaceCountAfter--;
            }
            //将格式化后的文本显示在文本框中
            s.replace(0, s.length(), s2);
            //计算格式化后光标位置
            if (spaceCountAfter > spaceCountBefore) {
                selectionIndex += (spaceCountAfter - spaceCountBefore);
            }
            if (selectionIndex > s.length()) {
                selectionIndex = s.length();
            } else if (selectionIndex < 0) {
                selectionIndex = 0;
            }
            //如果光标前面的字符为空格，删除时光标向前挪一位，否则向后挪一位
            if (selectionIndex > 1 && s.charAt(selectionIndex - 1) == ' ') {
                if (isDeleting) {
                    selectionIndex--;
                } else {
                    selectionIndex++;
                }
            }
            //将光标定位到正确的位置
            editText.setSelection(Math.min(selectionIndex, s.length()));
            // Cleared after each pass; the next edit's onTextChanged sets it again.
            shouldFormat = false;
        }
    }
}
