/*
 * Holds one talk item as plain fields with matching getters and setters, and no method depends on
 * another. Only getRecommendType and getSbjName change what they return. Each returns an empty
 * string when ToolsUtil.isEmpty flags the stored value, so display code can use those two without
 * its own check. Every other getter returns the stored value as it is, so a String never set, such
 * as bgColor or cateName, comes back null.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class FindTalkEntity {

    private long id;
    private long cateId;
    private String sbjName;
    private String summary;
    private long flgAnonymity;
    private long totalComments;
    private long totalRead;
    private long createTime;
    private long flgDelete;
    private String recommendType;
    private String bgColor;
    private String cateName;

    /**
     * Only the returned value is replaced by "" when ToolsUtil.isEmpty flags recommendType. The
     * field itself is left as it was, so setRecommendType still stores exactly what it is given.
     */
    public String getRecommendType() {
        if (ToolsUtil.isEmpty(recommendType))
            return "";
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCateId() {
        return cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    /**
     * Uses the same fallback as getRecommendType: sbjName is returned only when ToolsUtil.isEmpty
     * does not flag it, and "" is returned otherwise.
     */
    public String getSbjName() {
        if (ToolsUtil.isEmpty(sbjName))
            return "";
        return sbjName;
    }

    public void setSbjName(String sbjName) {
        this.sbjName = sbjName;
    }

    public long getFlgAnonymity() {
        return flgAnonymity;
    }

    public void setFlgAnonymity(long flgAnonymity) {
        this.flgAnonymity = flgAnonymity;
    }

    public long getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(long totalComments) {
        this.totalComments = totalComments;
    }

    public long getTotalRead() {
        return totalRead;
    }

    public void setTotalRead(long totalRead) {
        this.totalRead = totalRead;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getFlgDelete() {
        return flgDelete;
    }

    public void setFlgDelete(long flgDelete) {
        this.flgDelete = flgDelete;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}
