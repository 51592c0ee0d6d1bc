package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A part of the server's answers, with the fields its users read. */
public class Submitexercise implements Serializable {
    public int multiCorrectNum;
    public int errorPrompt;
}
