/*
 * Groups three separate parts of a sport recommendation into one mutable holder: a morning pulse
 * reading, a pair of step counts for the day, and a list of recommended items. Each nested class
 * is a plain static holder with no link back to the outer object, so its parts can be built,
 * replaced or read on their own. No accessor checks or copies anything. Unset object fields stay
 * null and unset numbers stay zero, so callers must check morningPulse, todayStep and
 * hotRecommendList before dereferencing them.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

public class SportRecommendEntity {

    private MorningPulseBean morningPulse;

    private TodayStepBean todayStep;
    /**
     * The list reference is stored and returned as given, so changes made through the setter's
     * argument or the getter's result show up in this object; it may be null or empty.
     */
    private List<HotRecommendListBean> hotRecommendList;

    public MorningPulseBean getMorningPulse() {
        return morningPulse;
    }

    public void setMorningPulse(MorningPulseBean morningPulse) {
        this.morningPulse = morningPulse;
    }

    public TodayStepBean getTodayStep() {
        return todayStep;
    }

    public void setTodayStep(TodayStepBean todayStep) {
        this.todayStep = todayStep;
    }

    public List<HotRecommendListBean> getHotRecommendList() {
        return hotRecommendList;
    }

    public void setHotRecommendList(List<HotRecommendListBean> hotRecommendList) {
        this.hotRecommendList = hotRecommendList;
    }

    public static class MorningPulseBean {

        /**
         * Kept as a raw String; nothing here checks it against a fixed set of values.
         */
        private String morningPulseStatusEnum;
        private int countInMinute;

        public String getMorningPulseStatusEnum() {
            return morningPulseStatusEnum;
        }

        public void setMorningPulseStatusEnum(String morningPulseStatusEnum) {
            this.morningPulseStatusEnum = morningPulseStatusEnum;
        }

        public int getCountInMinute() {
            return countInMinute;
        }

        public void setCountInMinute(int countInMinute) {
            this.countInMinute = countInMinute;
        }
    }

    public static class TodayStepBean {

        private int sportStep;
        /**
         * sportStep and totalStep are independent ints; no code here keeps one at or below the
         * other.
         */
        private int totalStep;

        public int getSportStep() {
            return sportStep;
        }

        public void setSportStep(int sportStep) {
            this.sportStep = sportStep;
        }

        public int getTotalStep() {
            return totalStep;
        }

        public void setTotalStep(int totalStep) {
            this.totalStep = totalStep;
        }
    }

    public static class HotRecommendListBean {

        private String claszCover;
        private String claszDescription;
        private String claszName;
        private int claszTimeSecond;
        private long id;

        public String getClaszCover() {
            return claszCover;
        }

        public void setClaszCover(String claszCover) {
            this.claszCover = claszCover;
        }

        public String getClaszDescription() {
            return claszDescription;
        }

        public void setClaszDescription(String claszDescription) {
            this.claszDescription = claszDescription;
        }

        public String getClaszName() {
            return claszName;
        }

        public void setClaszName(String claszName) {
            this.claszName = claszName;
        }

        public int getClaszTimeSecond() {
            return claszTimeSecond;
        }

        public void setClaszTimeSecond(int claszTimeSecond) {
            this.claszTimeSecond = claszTimeSecond;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
