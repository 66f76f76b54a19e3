/*
 * Plain in-memory holder with the same fields as ClassDownLoadData, minus the id and without ORM
 * annotations. Values move between the two types only through the accessors.
 */
package com.ralvetec.cymjoe.klez.bean;

public class ClassDownLoadNoChongfuData {
    private String class_id;
    private String intro_image;
    private long video_total_second;
    private String class_title;
    private String class_vice_title;
    /**
     * Kept as one String, as in the table-mapped type, so it can be copied field for field without
     * conversion.
     */
    private String class_video_list;
    /**
     * Both flags default to false until set.
     */
    private boolean isCheck;
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getClass_video_list() {
        return class_video_list;
    }

    public void setClass_video_list(String class_video_list) {
        this.class_video_list = class_video_list;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getIntro_image() {
        return intro_image;
    }

    public void setIntro_image(String intro_image) {
        this.intro_image = intro_image;
    }

    public long getVideo_total_second() {
        return video_total_second;
    }

    public void setVideo_total_second(long video_total_second) {
        this.video_total_second = video_total_second;
    }

    public String getClass_title() {
        return class_title;
    }

    public void setClass_title(String class_title) {
        this.class_title = class_title;
    }

    public String getClass_vice_title() {
        return class_vice_title;
    }

    public void setClass_vice_title(String class_vice_title) {
        this.class_vice_title = class_vice_title;
    }
}
