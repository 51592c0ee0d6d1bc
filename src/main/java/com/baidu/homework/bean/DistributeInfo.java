package com.baidu.homework.bean;

import java.io.Serializable;

public class DistributeInfo implements Serializable {
}
