/*
 * Pairs an avatar box id with a head image path; the id is a long because values like the one in
 * the sample exceed the int range.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**设置头像
 */
public class SetHeadImgBean {

    /**
     * avatarboxId : 1928201098731823104
     * headImg : /xxxxx
     */

    private long avatarboxId;
    private String headImg;


    public long getAvatarboxId() {
        return avatarboxId;
    }

    public void setAvatarboxId(long avatarboxId) {
        this.avatarboxId = avatarboxId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
