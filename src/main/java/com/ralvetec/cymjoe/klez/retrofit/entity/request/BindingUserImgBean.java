/*
 * Carries a single header image string with a plain getter and setter and no checks.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**关联用户单图
 */
public class BindingUserImgBean {

    private String headerImg;

    public String getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }
}
