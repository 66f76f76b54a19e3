/*
 * Holds one banner record as a mutable bean of display fields, link fields and ordering numbers.
 * Each getter returns its field unchanged and each setter stores its argument with no validation
 * or conversion. Strings that are never set read back as null, and numbers as zero.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class BannerEntity {

    private String filePath;
    /**
     * dataId and recordId are longs while id below is an int, so only these two fields can hold
     * values beyond the int range.
     */
    private long dataId;
    private long recordId;
    private String targetContent;
    /**
     * Two separate ordering values exist, recordSort here and sort at the end; nothing in this
     * class relates them or chooses between them.
     */
    private int recordSort;
    private int recordType;
    private String intro;
    private String sportName;
    private String title;
    private String classPartName;
    /**
     * createDate is kept as a raw long; no conversion into a date object or text happens in this
     * class.
     */
    private long createDate;
    private int id;
    private int coverType;
    private String coverUrl;
    /**
     * linkType, linkH5, linkInnerType and linkInnerId form the link group; the class does not
     * enforce which of them must be set for a given linkType.
     */
    private String linkType;
    private String linkH5;
    private String linkInnerType;
    /**
     * linkInnerId is a long that defaults to 0 when the response leaves it out, so 0 cannot be
     * told apart from an absent value here.
     */
    private long linkInnerId;
    private int sort;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public void setTargetContent(String targetContent) {
        this.targetContent = targetContent;
    }

    public int getRecordSort() {
        return recordSort;
    }

    public void setRecordSort(int recordSort) {
        this.recordSort = recordSort;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassPartName() {
        return classPartName;
    }

    public void setClassPartName(String classPartName) {
        this.classPartName = classPartName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkH5() {
        return linkH5;
    }

    public void setLinkH5(String linkH5) {
        this.linkH5 = linkH5;
    }

    public String getLinkInnerType() {
        return linkInnerType;
    }

    public void setLinkInnerType(String linkInnerType) {
        this.linkInnerType = linkInnerType;
    }

    public long getLinkInnerId() {
        return linkInnerId;
    }

    public void setLinkInnerId(long linkInnerId) {
        this.linkInnerId = linkInnerId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
