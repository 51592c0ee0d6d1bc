package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A model of the server's answers (/submitexercise), with the fields its users read. */
public class Submitexercise implements Serializable {
    public int multiCorrectNum;
    public String errorPrompt = "";
}
