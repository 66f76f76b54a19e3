/*
 * Holds one walking record: id, calories, distance in metres, step count, a background image and a
 * duration in seconds. Accessors pass values straight through without checks.
 */
package com.ralvetec.cymjoe.klez.bean;

public class WalkLogBean {

    /**
     * Fields are package-private, so code in the same package can read and write them without
     * going through the setters.
     */
    long id;
    double calorie;//卡路里
    int metres;//米
    int step;//步数
    String pic;//背景图
    int timeOfSecond;//时长多少秒

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public int getMetres() {
        return metres;
    }

    public void setMetres(int metres) {
        this.metres = metres;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getTimeOfSecond() {
        return timeOfSecond;
    }

    public void setTimeOfSecond(int timeOfSecond) {
        this.timeOfSecond = timeOfSecond;
    }
}
