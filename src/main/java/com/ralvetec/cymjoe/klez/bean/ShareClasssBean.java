/*
 * Title, picture and count are fixed by the only constructor. The values are not checked, so a
 * null title or pic is kept as is.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 存起来的课堂分享信息：标题、封面和学习人数。
 */
public class ShareClasssBean {
    private String title;
    private String pic;
    private int personNum;

    public ShareClasssBean(String title, String pic, int personNum) {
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
