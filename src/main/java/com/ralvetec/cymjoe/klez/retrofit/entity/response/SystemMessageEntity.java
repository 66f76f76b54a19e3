/*
 * System message with a title, text, an int picture value, creation time as a long, and a status.
 * Every field except the show flag can be set after construction.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 系统消息
 */
public class SystemMessageEntity {

    private String title;
    private String msg;
    private int pic;
    private long createDate;
    private int status;
    /**
     * Has a getter but no setter, so within this class it starts false and never changes.
     */
    private boolean show;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isShow() {
        return show;
    }
}
