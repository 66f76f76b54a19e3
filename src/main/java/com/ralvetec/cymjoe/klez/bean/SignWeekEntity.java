/*
 * Only asSign can change after creation, through setAsSign. The other fields have getters only and
 * keep their defaults of 0 or null unless filled from outside this class. The flags are ints
 * rather than booleans.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 一周签到中的一天：asSign/asToday 大于 0 表示已签到/是今天，score 为积分。
 */
public class SignWeekEntity {
    private String week;
    private int asSign;
    private int asToday;
    private int type;
    private int score;
    private int signTotal;

    public String getWeek() {
        return week;
    }

    public int getAsSign() {
        return asSign;
    }

    public void setAsSign(int asSign) {
        this.asSign = asSign;
    }

    public int getAsToday() {
        return asToday;
    }

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public int getSignTotal() {
        return signTotal;
    }
}
