package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The answer of /cityinfolist: the "data" of the server's answer, with the fields its users read. */
public class CityInfoList implements Serializable {
    public List<Province> provinces = new ArrayList<>();
    public List<Integer> cityCode54 = new ArrayList<>();

    public static class City implements Serializable {
        public String n = "";
        public int cityCode;
    }

    public static class Province implements Serializable {
        public List<City> cities = new ArrayList<>();
        public String n = "";
    }

    public List<Province> getProvinces() {
        return provinces;
    }

    /** The city codes of cityCode54, as a set. */
    public Set<Integer> getCityCode54Set() {
        return new HashSet<>(cityCode54);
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
