/*
 * Holds the figures for sharing one plan: name, category id, background image, day and total
 * counts, total minutes, two rates, and a nested user record with a nickname and head image. All
 * members are read-only getters.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 计划分享
 */
public class PlanShareEntity {

    private String planName;
    private long cateId;
    private String bgImage;
    private int days;
    private int planTotal;
    private int todayTotal;
    private int totalMins;
    /**
     * Both rates are strings, not numbers, so they are shown as given and must be parsed before
     * any arithmetic.
     */
    private String signRate;
    private String winRate;
    private UserRegInfoBean userRegInfo;

    public String getPlanName() {
        return planName;
    }

    public long getCateId() {
        return cateId;
    }

    public String getBgImage() {
        return bgImage;
    }

    public int getDays() {
        return days;
    }

    public int getPlanTotal() {
        return planTotal;
    }

    public int getTodayTotal() {
        return todayTotal;
    }

    public int getTotalMins() {
        return totalMins;
    }

    public String getSignRate() {
        return signRate;
    }

    public String getWinRate() {
        return winRate;
    }

    public UserRegInfoBean getUserRegInfo() {
        return userRegInfo;
    }

    public static class UserRegInfoBean {

        private String nickName;
        private String headImg;

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
