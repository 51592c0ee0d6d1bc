package com.baidu.homework.common.ui.list;

public class CustomRecyclerView {
}
