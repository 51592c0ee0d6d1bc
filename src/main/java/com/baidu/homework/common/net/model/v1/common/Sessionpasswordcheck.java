package com.baidu.homework.common.net.model.v1.common;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import java.io.Serializable;

public class Sessionpasswordcheck implements Serializable {
    public static class Input extends InputBase {
    }
}
