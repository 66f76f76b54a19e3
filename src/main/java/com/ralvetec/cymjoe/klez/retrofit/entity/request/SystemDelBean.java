/*
 * Wraps a list of SystemMessageDelEntity items; the getter returns the stored list itself, which
 * is null until set.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

import java.util.List;

public class SystemDelBean {

    private List<SystemMessageDelEntity> delList;

    public List<SystemMessageDelEntity> getDelList() {
        return delList;
    }

    public void setDelList(List<SystemMessageDelEntity> delList) {
        this.delList = delList;
    }
}
