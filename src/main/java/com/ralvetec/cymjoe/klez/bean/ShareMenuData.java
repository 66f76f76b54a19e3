/*
 * The two-argument constructor leaves check_pic at 0. check starts false under either constructor
 * and is the only mutable field, changed through setCheck. Title and pic stay fixed once the item
 * is built.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 分享菜单的一项：标题、图标，check_pic 为选中时的图标(0 表示没有)。
 */
public class ShareMenuData {
    private String title;
    private int pic;
    private int check_pic;
    private boolean check;

    public ShareMenuData(String title, int pic, int check_pic) {
        this.title = title;
        this.pic = pic;
        this.check_pic = check_pic;
    }

    public ShareMenuData(String title, int pic) {
        this.title = title;
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public int getPic() {
        return pic;
    }

    public int getCheck_pic() {
        return check_pic;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
