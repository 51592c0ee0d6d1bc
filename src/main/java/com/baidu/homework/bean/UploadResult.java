package com.baidu.homework.bean;

import java.io.Serializable;

public class UploadResult implements Serializable {
}
