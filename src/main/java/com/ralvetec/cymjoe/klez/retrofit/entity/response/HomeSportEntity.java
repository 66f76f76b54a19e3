/*
 * Groups running totals: two long time fields, int counts for days, steps and sessions, and double
 * values for distance and calories, each exposed through a plain getter and setter. Nothing is
 * computed or checked here. The totals are exactly what was last stored, and unset fields read as
 * 0 or 0.0.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class HomeSportEntity {

    private long startTime;
    private long lastTime;
    private int totalDays;
    private int totalStep;
    /**
     * Held as a double, so fractional values are kept exactly as given, unlike the int totalStep.
     */
    private double totalKm;
    private int totalSportCount;
    private double totalCalorie;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public double getTotalKm() {
        return totalKm;
    }

    public void setTotalKm(double totalKm) {
        this.totalKm = totalKm;
    }

    public int getTotalSportCount() {
        return totalSportCount;
    }

    public void setTotalSportCount(int totalSportCount) {
        this.totalSportCount = totalSportCount;
    }

    public double getTotalCalorie() {
        return totalCalorie;
    }

    public void setTotalCalorie(double totalCalorie) {
        this.totalCalorie = totalCalorie;
    }
}
