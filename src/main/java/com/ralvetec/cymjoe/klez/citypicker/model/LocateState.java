/*
 * Integer constants for the locating, success and failure states, plus a State annotation. State
 * is kept only in source and lists no allowed values.
 */
package com.ralvetec.cymjoe.klez.citypicker.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定位状态
 */
public class LocateState {
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
