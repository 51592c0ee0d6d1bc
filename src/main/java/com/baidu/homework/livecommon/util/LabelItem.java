/*
 * Plain holder of three public strings, a label, its value and a hint, with no behavior.
 */
package com.baidu.homework.livecommon.util;

public class LabelItem {
    public String label;
    public String value;
    public String hint;
}
