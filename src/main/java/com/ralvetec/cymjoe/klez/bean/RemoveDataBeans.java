/*
 * Wraps a list of RemoveDataBean. The constructor and setter store the caller's list itself, so
 * later changes to that list show through getList.
 */
package com.ralvetec.cymjoe.klez.bean;

import java.util.List;

public class RemoveDataBeans {
    List<RemoveDataBean> list;

    public List<RemoveDataBean> getList() {
        return list;
    }

    public void setList(List<RemoveDataBean> list) {
        this.list = list;
    }

    public RemoveDataBeans(List<RemoveDataBean> list) {
        this.list = list;
    }
}
