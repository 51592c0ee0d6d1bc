package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A part of the server's answers, with the fields its users read. */
public class ShowRealNameUids implements Serializable {
    public java.util.HashSet<Long> list = new java.util.HashSet<>();

    public static class ListItem implements Serializable {
    }
}
