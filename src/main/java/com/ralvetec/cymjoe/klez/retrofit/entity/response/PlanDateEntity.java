/*
 * Holds one plan's day-level state: plan-wide counters, flags and dates, plus a list of plan items
 * and a list of signed dates, each modelled by a nested static class. All values are plain mutable
 * fields set and read through accessors with no validation; the int flags default to 0 and the
 * object fields to null until set. Two getters add defaults: the item list reads as an empty list
 * when unset, and an item's beat reads as 160 when it is 0. No method depends on another, so
 * setters may be called in any order.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日计划
 */

public class PlanDateEntity {

    private long cateId;//分类的id

    /**
     * Int status fields such as this one and those below stay 0 until set, so a 0 read back cannot
     * tell an unset value from a stored 0.
     */
    private int todaySigned;
    private int completePlanNum;
    private int walkType;
    private String planName;
    private int asSignSuccess;
    /**
     * Kept as the raw String; no date parsing or format check happens in this class.
     */
    private String endDate;
    private int finishStatus;
    private int planType;
    /**
     * The accessors for this field are getRelTyppe and setRelTyppe, while PlanItemsBean uses
     * getRelType and setRelType, so the two fields are reached through differently named methods.
     */
    private int relTyppe;

    public long getCateId() {
        return cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    private int dateNum;
    /**
     * May be null; getPlanItems hides that, getDateSigned does not.
     */
    private List<PlanItemsBean> planItems;
    private List<DateSignedBean> dateSigned;

    public int getTodaySigned() {
        return todaySigned;
    }

    public void setTodaySigned(int todaySigned) {
        this.todaySigned = todaySigned;
    }

    public int getCompletePlanNum() {
        return completePlanNum;
    }

    public void setCompletePlanNum(int completePlanNum) {
        this.completePlanNum = completePlanNum;
    }

    public int getWalkType() {
        return walkType;
    }

    public void setWalkType(int walkType) {
        this.walkType = walkType;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getAsSignSuccess() {
        return asSignSuccess;
    }

    public void setAsSignSuccess(int asSignSuccess) {
        this.asSignSuccess = asSignSuccess;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public int getRelTyppe() {
        return relTyppe;
    }

    public void setRelTyppe(int relTyppe) {
        this.relTyppe = relTyppe;
    }

    public int getDateNum() {
        return dateNum;
    }

    public void setDateNum(int dateNum) {
        this.dateNum = dateNum;
    }

    /**
     * When the field is null this returns a fresh empty ArrayList that is not stored, so elements
     * added to it are lost and the next call returns another new list; when the field is set, the
     * same list object is returned and changes to it show up in later calls.
     */
    public List<PlanItemsBean> getPlanItems() {
        if (planItems == null) {
            return new ArrayList<>();
        }
        return planItems;
    }

    public void setPlanItems(List<PlanItemsBean> planItems) {
        this.planItems = planItems;
    }

    /**
     * Unlike getPlanItems, returns the field as is, so a caller must handle null before iterating.
     */
    public List<DateSignedBean> getDateSigned() {
        return dateSigned;
    }

    public void setDateSigned(List<DateSignedBean> dateSigned) {
        this.dateSigned = dateSigned;
    }


    /**
     * One entry of planItems; its fields are independent values and only getBeat alters what it
     * returns.
     */
    public static class PlanItemsBean {

        private int beat;
        private int walkMins;
        private int walkTarget;
        private int sportStep;
        private long itemId;
        private String itemName;
        private int finishStatus;
        private int flgAddit;
        private int totalSecond;
        private int relType;
        private int finishMins;
        private int sort;
        /**
         * A single String rather than a list; this class does not split or parse it.
         */
        private String sportClassIds;


        // 未设置节拍时默认 160
        public int getBeat() {
            // Only an exact 0 is replaced: setBeat(0) then getBeat() gives 160, setBeat(120) gives
            // 120, and a negative value such as -5 is returned unchanged.
            if (beat == 0)
                return 160;
            return beat;
        }

        public void setBeat(int beat) {
            this.beat = beat;
        }

        public int getWalkMins() {
            return walkMins;
        }

        public void setWalkMins(int walkMins) {
            this.walkMins = walkMins;
        }

        public int getWalkTarget() {
            return walkTarget;
        }

        public void setWalkTarget(int walkTarget) {
            this.walkTarget = walkTarget;
        }

        public int getSportStep() {
            return sportStep;
        }

        public void setSportStep(int sportStep) {
            this.sportStep = sportStep;
        }

        public long getItemId() {
            return itemId;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public int getFinishStatus() {
            return finishStatus;
        }

        public void setFinishStatus(int finishStatus) {
            this.finishStatus = finishStatus;
        }

        public int getFlgAddit() {
            return flgAddit;
        }

        public void setFlgAddit(int flgAddit) {
            this.flgAddit = flgAddit;
        }

        public int getTotalSecond() {
            return totalSecond;
        }

        public void setTotalSecond(int totalSecond) {
            this.totalSecond = totalSecond;
        }

        public int getRelType() {
            return relType;
        }

        public void setRelType(int relType) {
            this.relType = relType;
        }

        public int getFinishMins() {
            return finishMins;
        }

        public void setFinishMins(int finishMins) {
            this.finishMins = finishMins;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getSportClassIds() {
            return sportClassIds;
        }

        public void setSportClassIds(String sportClassIds) {
            this.sportClassIds = sportClassIds;
        }
    }

    /**
     * One entry of dateSigned, pairing an int status with the date kept as a String.
     */
    public static class DateSignedBean {

        private int signedStatus;
        private String signedDate;

        public int getSignedStatus() {
            return signedStatus;
        }

        public void setSignedStatus(int signedStatus) {
            this.signedStatus = signedStatus;
        }

        public String getSignedDate() {
            return signedDate;
        }

        public void setSignedDate(String signedDate) {
            this.signedDate = signedDate;
        }
    }
}
