/*
 * A City subclass that always passes the fixed label "热门城市" as City's third argument. In the
 * String constructor, Integer.parseInt throws NumberFormatException for text that is not a number.
 */
package com.ralvetec.cymjoe.klez.citypicker.model;

/**
 * 热门城市
 */
public class HotCity extends City {
    public HotCity(String name, String province, int code) {
        super(name, province, "热门城市", code);
    }

    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", Integer.parseInt(code));
    }
}
