/*
 * Groups points tasks under a title for a sectioned list. Each group holds its items, and each
 * item records an id, a type, a completion flag, a title and its point figures. Every field is a
 * plain mutable value changed through setters.
 */
package com.ralvetec.cymjoe.klez.bean;

import java.util.List;

/**
 * 积分任务分组：标题和组内任务。
 */
public class IntegralTaskBean {
    private String title;
    /**
     * Null until setData is called.
     */
    private List<IntegralItemBean> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<IntegralItemBean> getData() {
        return data;
    }

    public void setData(List<IntegralItemBean> data) {
        this.data = data;
    }

    /**
     * 一项积分任务：jfNum 为每次所得积分，currentJf/totalJf 为已获/上限。
     */
    public static class IntegralItemBean {
        private long id;
        private int type;
        /**
         * Stored separately from the point figures, so it is not derived from currentJf reaching
         * totalJf here.
         */
        private boolean complete;
        private String title1;
        /**
         * Points per completion. For example, jfNum 5 with totalJf 20 allows four completions
         * before currentJf reaches the cap.
         */
        private int jfNum;
        private int currentJf;
        private int totalJf;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isComplete() {
            return complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public String getTitle1() {
            return title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public int getJfNum() {
            return jfNum;
        }

        public void setJfNum(int jfNum) {
            this.jfNum = jfNum;
        }

        public int getCurrentJf() {
            return currentJf;
        }

        public void setCurrentJf(int currentJf) {
            this.currentJf = currentJf;
        }

        public int getTotalJf() {
            return totalJf;
        }

        public void setTotalJf(int totalJf) {
            this.totalJf = totalJf;
        }
    }
}
