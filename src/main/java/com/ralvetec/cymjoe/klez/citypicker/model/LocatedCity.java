/*
 * A City subclass labelled "定位城市". Its code string goes through Integer.parseInt, so text that is
 * not a number throws.
 */
package com.ralvetec.cymjoe.klez.citypicker.model;

/**
 * 定位成功的城市
 */
public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", Integer.parseInt(code));
    }
}
