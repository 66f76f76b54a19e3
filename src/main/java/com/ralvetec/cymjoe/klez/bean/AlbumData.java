/*
 * Row model for video drafts stored with LiteOrm in the album_data table. The id is assigned on
 * insert and has no setter. Besides the annotated fields, the model carries two flags used by the
 * draft list's delete mode.
 */
package com.ralvetec.cymjoe.klez.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 草稿箱里的一条视频草稿，存在 album_data 表中(按 name、day、file 查询和删除)。
 */
@Table("album_data")
public class AlbumData {

    /**
     * LiteOrm assigns the id on insert. Before saving it is 0.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    @Column("name")
    private String name;//草稿标题
    @Column("file")
    private String file;//视频文件路径
    @Column("music")
    private String music;//背景音乐地址
    /**
     * The milliseconds are kept as a String, so any time arithmetic needs parsing first.
     */
    @Column("day")
    private String day;//保存时间(毫秒)
    /**
     * Both UI flags start false for every newly built draft.
     */
    private boolean check;//删除模式下的选中状态
    private boolean show;//是否显示选择框

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
