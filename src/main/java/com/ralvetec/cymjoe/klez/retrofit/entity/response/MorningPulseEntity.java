/*
 * Holds one record: a status text, a long date, int countOfMinute and benchmark values, and the
 * boolean showMeasure. Only getStatus changes its result, returning "" when ToolsUtil.isEmpty
 * flags the stored status. The other getters return their fields as stored.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class MorningPulseEntity {

    private String status;
    private long date;
    private int countOfMinute;
    private int benchmark;
    private boolean showMeasure;

    public boolean isShowMeasure() {
        return showMeasure;
    }

    public void setShowMeasure(boolean showMeasure) {
        this.showMeasure = showMeasure;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getCountOfMinute() {
        return countOfMinute;
    }

    public void setCountOfMinute(int countOfMinute) {
        this.countOfMinute = countOfMinute;
    }

    public int getBenchmark() {
        return benchmark;
    }

    public void setBenchmark(int benchmark) {
        this.benchmark = benchmark;
    }

    public String getStatus() {
        if (ToolsUtil.isEmpty(status))
            return "";
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
