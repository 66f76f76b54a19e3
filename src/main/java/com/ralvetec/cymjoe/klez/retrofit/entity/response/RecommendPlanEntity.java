/*
 * Bundles two lists. Recommended plans carry an id, name, title, icon and join count. The user's
 * own plans carry an id, name, small icon, day count, people count and an int finish status. The
 * two nested types share id and planName but have no common supertype besides Object. Either list
 * is null if never assigned.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

/**
 * 推荐计划和我的计划
 */
public class RecommendPlanEntity {

    private List<PlanBean> plan;
    private List<MyPlanBean> myPlan;

    public List<PlanBean> getPlan() {
        return plan;
    }

    public List<MyPlanBean> getMyPlan() {
        return myPlan;
    }

    public static class PlanBean {

        private long id;
        private String planName;
        private String title;
        private String icon;
        private int joinNumber;

        public long getId() {
            return id;
        }

        public String getPlanName() {
            return planName;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getJoinNumber() {
            return joinNumber;
        }
    }

    public static class MyPlanBean {

        private long id;
        private String planName;
        private String planIconSmall;
        private int days;
        private int peopleNum;
        private int finishStatus;

        public long getId() {
            return id;
        }

        public String getPlanName() {
            return planName;
        }

        public String getPlanIconSmall() {
            return planIconSmall;
        }

        public int getDays() {
            return days;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public int getFinishStatus() {
            return finishStatus;
        }
    }
}
