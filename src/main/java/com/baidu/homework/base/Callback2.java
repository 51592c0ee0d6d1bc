/*
 * A no-argument action, used as the agree callback in PrivacyCheckUtils.showPrivacyDialog.
 */
package com.baidu.homework.base;

public interface Callback2 {
    void call();
}
