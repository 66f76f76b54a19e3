/*
 * Read-only search result for one course: separate id and classId longs, name, cover, category,
 * media type, part and learner counts, a completion flag, a theBest flag and a nested teacher
 * summary with name and avatar. There are no setters, so a result is shown as delivered, and the
 * teacher may be null when it is not supplied.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 课程搜索结果
 */
public class ClassSearchEntity {

    /**
     * id and classId are distinct fields, and nothing here says they are equal; code that opens
     * the course must pick the one the target expects.
     */
    private long id;
    private long classId;
    private String name;
    private String cover;
    private String categoryName;
    private String mediaType;
    private int countOfPart;
    private int countOfLearnPerson;
    private boolean classComplete;
    private boolean theBest;
    private TeacherBean teacher;

    public long getId() {
        return id;
    }

    public long getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public int getCountOfPart() {
        return countOfPart;
    }

    public int getCountOfLearnPerson() {
        return countOfLearnPerson;
    }

    public boolean isClassComplete() {
        return classComplete;
    }

    public boolean isTheBest() {
        return theBest;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    /**
     * A separate type from the teacher bean in CollectionsEntity even though the fields match, so
     * instances cannot be assigned between the two.
     */
    public static class TeacherBean {

        private String name;
        private String headImg;

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
