/*
 * Holds the parts of a complaint: its text, the target id and target type, a complaint type id and
 * a picture string, each with a plain getter and setter and no checks.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

public class PostDataBean {

    /**
     * complainAContent : 科技设置
     * complainTargetId : 0
     * complainTargetType : 1
     * complainTypeId : 0
     */

    private String complainAContent;
    private long complainTargetId;
    private int complainTargetType;
    private long complainTypeId;
    /**
     * pic has no entry in the sample above; like the text field it stays null until set, while the
     * numeric fields start at 0.
     */
    private String pic;

    public String getComplainAContent() {
        return complainAContent;
    }

    public void setComplainAContent(String complainAContent) {
        this.complainAContent = complainAContent;
    }

    public long getComplainTargetId() {
        return complainTargetId;
    }

    public void setComplainTargetId(long complainTargetId) {
        this.complainTargetId = complainTargetId;
    }

    public int getComplainTargetType() {
        return complainTargetType;
    }

    public void setComplainTargetType(int complainTargetType) {
        this.complainTargetType = complainTargetType;
    }

    public long getComplainTypeId() {
        return complainTypeId;
    }

    public void setComplainTypeId(long complainTypeId) {
        this.complainTypeId = complainTypeId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
