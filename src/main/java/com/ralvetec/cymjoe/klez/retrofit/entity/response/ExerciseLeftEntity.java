/*
 * Describes one top-level category with its image and a list of SubCategoryBean children, each
 * child with its own check flag. The top-level check and unDismiss flags and each child's check
 * are the only mutable state. Setting one leaves the others untouched, so a caller moving the
 * selection must clear the previous flags itself.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

/**
 * 锻炼一级分类
 */
public class ExerciseLeftEntity {

    private long id;
    private String name;
    private String image;
    private boolean check;
    private boolean unDismiss;
    private List<SubCategoryBean> subCategory;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isUnDismiss() {
        return unDismiss;
    }

    public void setUnDismiss(boolean unDismiss) {
        this.unDismiss = unDismiss;
    }

    public List<SubCategoryBean> getSubCategory() {
        return subCategory;
    }

    /**
     * 二级分类
     */
    public static class SubCategoryBean {

        private long id;
        private String name;
        private boolean check;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
