/*
 * Pairs one third-level category's name and description with the list of classes under it. Each
 * class has an id, name, cover, description and a duration. All members are read-only getters over
 * fields that no code here assigns.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

/**
 * 锻炼三级分类及其课程
 */
public class ExerciseBottomEntity {

    private ThirdCategoryBean thirdCategory;
    private List<SportClaszListBean> sportClaszList;

    public ThirdCategoryBean getThirdCategory() {
        return thirdCategory;
    }

    public List<SportClaszListBean> getSportClaszList() {
        return sportClaszList;
    }

    public static class ThirdCategoryBean {

        private String name;
        private String description;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class SportClaszListBean {

        private long id;
        private String claszName;
        private String claszCover;
        private String claszDescription;
        /**
         * Whole seconds as an int; for example, 125 splits into 2 minutes (125 / 60) and 5 seconds
         * (125 % 60).
         */
        private int claszTimeSecond;

        public long getId() {
            return id;
        }

        public String getClaszName() {
            return claszName;
        }

        public String getClaszCover() {
            return claszCover;
        }

        public String getClaszDescription() {
            return claszDescription;
        }

        public int getClaszTimeSecond() {
            return claszTimeSecond;
        }
    }
}
