/*
 * Complaint reason built from its text alone. The constructor never sets id, so it stays 0 for
 * reasons built in code, and check marks the selection and starts false.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 投诉原因：id 和文字，check 为选中状态。
 */
public class FeedBackEntity {
    private long id;
    private String typeContent;
    private boolean check;

    public FeedBackEntity(String typeContent) {
        this.typeContent = typeContent;
    }

    public long getId() {
        return id;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
