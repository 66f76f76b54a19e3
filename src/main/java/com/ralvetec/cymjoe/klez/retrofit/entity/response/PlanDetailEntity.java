/*
 * Holds the descriptive data of one plan: icon and text strings, a completion count, a pair of
 * per-session minute bounds and a long id, all as mutable fields with plain getters and setters
 * and no derived values.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 计划 详情
 */

public class PlanDetailEntity {

    private String planIconSmall;
    private String planIconTop;
    private String descr;
    private int planCompleteNum;
    /**
     * Nothing here checks that onceMinMins is at most onceMaxMins or that either is positive; both
     * default to 0 until set, so callers must handle a 0 to 0 range.
     */
    private int onceMinMins;
    private int onceMaxMins;
    private String icon;
    private String planName;
    private String details;
    /**
     * Stored as a long, so ids beyond the int range fit.
     */
    private long id;
    public String getPlanIconSmall() {
        return planIconSmall;
    }

    public void setPlanIconSmall(String planIconSmall) {
        this.planIconSmall = planIconSmall;
    }

    public String getPlanIconTop() {
        return planIconTop;
    }

    public void setPlanIconTop(String planIconTop) {
        this.planIconTop = planIconTop;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public int getPlanCompleteNum() {
        return planCompleteNum;
    }

    public void setPlanCompleteNum(int planCompleteNum) {
        this.planCompleteNum = planCompleteNum;
    }

    public int getOnceMinMins() {
        return onceMinMins;
    }

    public void setOnceMinMins(int onceMinMins) {
        this.onceMinMins = onceMinMins;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
    public int getOnceMaxMins() {
        return onceMaxMins;
    }

    public void setOnceMaxMins(int onceMaxMins) {
        this.onceMaxMins = onceMaxMins;
    }
}
