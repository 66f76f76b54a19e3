/*
 * Names one item to like by its long data id and a type given as text, as in the sample; the field
 * keeps the spelling thumbasUpType.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**点赞对象
 */
public class ThumbsUpBean {


    /**
     * dataId : 29029392393093
     * thumbasUpType : 日报
     */

    private long dataId;
    private String thumbasUpType;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getThumbasUpType() {
        return thumbasUpType;
    }

    public void setThumbasUpType(String thumbasUpType) {
        this.thumbasUpType = thumbasUpType;
    }
}
