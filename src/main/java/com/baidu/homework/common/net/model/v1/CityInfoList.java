package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A model of the server's answers (/cityinfolist), with the fields its users read. */
public class CityInfoList implements Serializable {

    public static class City implements Serializable {
        public String n = "";
        public int cityCode;
    }

    public static class Province implements Serializable {
        public List<City> cities = new ArrayList<>();
        public String n = "";
    }

    public static class Input extends InputBase {

        private Input() {
            __aClass = CityInfoList.class;
            __url = "/cityinfolist";
            __method = 1;
        }

        public static Input buildInput() {
            Input input = new Input();
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            return params;
        }
    }
}
