/*
 * One key-value pair of shared parameters, both strings, with getters only.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 公共参数
 */
public class UserCommonParamsEntity {

    private String paramKey;
    private String paramValue;

    public String getParamKey() {
        return paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }
}
