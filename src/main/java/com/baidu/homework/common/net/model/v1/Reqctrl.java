package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A model of the server's answers (/course/cloud/reqctrl), with the fields its users read. */
public class Reqctrl implements Serializable {
}
