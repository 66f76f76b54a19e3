/*
 * Walking course group: one category with an id and a name, plus the list of courses in it, each
 * carrying an id, a name and a cover. All values are read-only.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

/**
 * 健走课程分类
 */
public class WalkEntity {

    private CategoryBean category;
    private List<SportClaszListBean> sportClaszList;

    public CategoryBean getCategory() {
        return category;
    }

    public List<SportClaszListBean> getSportClaszList() {
        return sportClaszList;
    }

    public static class CategoryBean {

        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A slimmer course record than SportClaszEntity, holding only id, name and cover.
     */
    public static class SportClaszListBean {

        private long id;
        private String claszName;
        private String claszCover;

        public long getId() {
            return id;
        }

        public String getClaszName() {
            return claszName;
        }

        public String getClaszCover() {
            return claszCover;
        }
    }
}
