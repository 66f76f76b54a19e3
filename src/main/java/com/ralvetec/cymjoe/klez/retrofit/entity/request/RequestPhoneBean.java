/*
 * Request body wrapping a list of phone numbers, stored as passed without copying.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

import java.util.List;

/**
 * 通讯录手机号列表的请求体。
 */
public class RequestPhoneBean {
    private List<String> phoneList;

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }
}
