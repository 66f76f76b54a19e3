/*
 * An immutable trio set once by the constructor and only read back. Nothing checks the strings for
 * null or the count for a negative value.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 分享课程的标题、封面和学习人数。
 */
public class ShareBean {
    private String title;
    private String pic;
    private int personNum;

    public ShareBean(String title, String pic, int personNum) {
        this.title = title;
        this.pic = pic;
        this.personNum = personNum;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public int getPersonNum() {
        return personNum;
    }
}
