package com.baidu.homework.common.ui.list;

public interface ListPullView {
}
