package com.ralvetec.cymjoe.klez.citypicker.model;

import android.text.TextUtils;

/**
 * 城市。pinyin 也用作列表里的分组名（热门城市、定位城市、省份名）。
 */
public class City {
    private String name;
    private String province;
    private String pinyin;
    private int code;

    public City(String name, String province, String pinyin, int code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    /**
     * 分组名：pinyin 为空时归到 "#"
     */
    public String getSection() {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        return pinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
