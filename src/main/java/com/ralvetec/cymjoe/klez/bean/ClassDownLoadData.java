/*
 * Maps one row of the LiteOrm table "class_download" to an object; each mapped field carries its
 * column name, and the accessors only read or write the fields.
 */
package com.ralvetec.cymjoe.klez.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("class_download")
public class ClassDownLoadData {
    /**
     * AUTO_INCREMENT leaves this key for the database to assign on insert, so callers need not set
     * it before saving a new row.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    @Column("class_id")
    private String class_id;
    @Column("intro_image")
    private String intro_image;
    /**
     * Held as a long, so totals beyond the int range still fit.
     */
    @Column("video_total_second")
    private long video_total_second;
    @Column("class_title")
    private String class_title;
    @Column("class_vice_title")
    private String class_vice_title;
    /**
     * One String column holds the whole video list, so any list structure must be encoded by the
     * writer and parsed by the reader.
     */
    @Column("class_video_list")
    private String class_video_list;
    private boolean show;

    public String getClass_video_list() {
        return class_video_list;
    }

    public void setClass_video_list(String class_video_list) {
        this.class_video_list = class_video_list;
    }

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

    /**
     * isCheck is declared after its accessors; setCheck and isCheck follow the Java bean style for
     * a boolean named with an "is" prefix.
     */
    private boolean isCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
