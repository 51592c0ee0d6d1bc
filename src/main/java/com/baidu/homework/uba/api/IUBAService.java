package com.baidu.homework.uba.api;

public interface IUBAService {
}
