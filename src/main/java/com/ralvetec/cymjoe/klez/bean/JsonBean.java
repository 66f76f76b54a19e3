/*
 * Forms a three-level tree of province, city and area names, in which only the province and city
 * levels are objects and areas are plain strings.
 */
package com.ralvetec.cymjoe.klez.bean;

import java.util.List;

/**
 * 省市区选择器的省份：名称和城市列表。
 */
public class JsonBean {
    private String name;
    private List<CityBean> cityList;

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * 选择器显示的文字。
     */
    @Override
    public String toString() {
        // Returns null when no name has been set.
        return name;
    }

    /**
     * 城市：名称和地区列表。
     */
    public static class CityBean {
        /**
         * Unlike the province, a city does not override toString, so its display text must come
         * from getName.
         */
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
