package com.baidu.homework.common.net.model.v1.common;

import java.io.Serializable;

public class SchoolItem implements Serializable {
}
