/*
 * Holds one class summary with counts, flags, cover and a small teacher record. Getters return
 * stored values directly, except two. getTeacher substitutes an object when none is set. The
 * teacher's gender getter converts the stored code into display text.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

/**
 * The entity carries both id and classId as separate longs; nothing here links the two or derives
 * one from the other.
 */
public class ClassDataEntity {

    private long classId;
    private boolean classComplete;
    private boolean newUpdate;
    private long id;
    private String cover;
    private boolean theBest;
    private String name;
    private int countOfPart;
    private int countOfLearnPerson;
    private TeacherBean teacher;
    private String mediaType;
    private String categoryName;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public boolean isClassComplete() {
        return classComplete;
    }

    public void setClassComplete(boolean classComplete) {
        this.classComplete = classComplete;
    }

    public boolean isNewUpdate() {
        return newUpdate;
    }

    public void setNewUpdate(boolean newUpdate) {
        this.newUpdate = newUpdate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isTheBest() {
        return theBest;
    }

    public void setTheBest(boolean theBest) {
        this.theBest = theBest;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCountOfPart() {
        return countOfPart;
    }

    public void setCountOfPart(int countOfPart) {
        this.countOfPart = countOfPart;
    }

    public int getCountOfLearnPerson() {
        return countOfLearnPerson;
    }

    public void setCountOfLearnPerson(int countOfLearnPerson) {
        this.countOfLearnPerson = countOfLearnPerson;
    }

    /**
     * When teacher is null this returns a new TeacherBean without storing it. Each such call gets
     * a fresh object, and setters called on it do not change this entity; only setTeacher does.
     */
    public TeacherBean getTeacher() {
        if (teacher == null) {
            return new TeacherBean();
        }
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Minimal teacher record holding id, head image, name and a gender code.
     */
    public static class TeacherBean {

        private int id;
        private String headImg;
        private String name;
        private String gender;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Same mapping as elsewhere: exactly "MAN" gives "男" and exactly "WOMAN" gives "女".
         * Anything else, including an empty value or a different case such as "Woman", gives "保密".
         */
        public String getGender() {
            if (ToolsUtil.isEmpty(gender)) {
                return "保密";
            }
            if (gender.equals("MAN")) {
                return "男";
            } else if (gender.equals("WOMAN")) {
                return "女";
            } else {
                return "保密";
            }
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
    }
}
