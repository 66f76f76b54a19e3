/*
 * Maps one row of the video_history table through LiteOrm annotations. Each stored field is tied
 * to its column by the string in its annotation. The id is the auto-increment primary key, and the
 * rest are plain getters and setters with no checks.
 */
package com.ralvetec.cymjoe.klez.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("video_history")
public class VideoHistoryData {

    /**
     * The column string sets the stored name, so changing it no longer matches rows that were
     * already saved.
     */
    @Column("crate_time")
    private long crate_time;//存储时候日期

    /**
     * AUTO_INCREMENT has the database assign the value when a row is saved.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;//id
    /**
     * Column names mix styles, for example all_playTime and all_time, and only these strings
     * define the schema.
     */
    @Column("all_playTime")
    private long all_playTime;//总播放时间

    @Column("video_id")
    private String videoId;//视频id

    @Column("class_id")
    private String classId;

    @Column("all_time")
    private long allTime;//视频总播放时长

    /**
     * Stored as an int rather than a boolean. getPlaySuccess and isPlaySuccess both return this
     * same value.
     */
    @Column("play_success")
    private int playSuccess;//播放成功与否
    @Column("video_name")
    private String videoName;//播放视频名字
    @Column("video_pic")
    private String videoPic;//缩略图
    @Column("play_time")
    private long playTime;

    @Column("class_name")
    private String className;

    public long getCrate_time() {
        return crate_time;
    }

    public void setCrate_time(long crate_time) {
        this.crate_time = crate_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getAll_playTime() {
        return all_playTime;
    }

    public void setAll_playTime(long all_playTime) {
        this.all_playTime = all_playTime;
    }

    public int getPlaySuccess() {
        return playSuccess;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getAllTime() {
        return allTime;
    }

    public void setAllTime(long allTime) {
        this.allTime = allTime;
    }

    public int isPlaySuccess() {
        return playSuccess;
    }

    public void setPlaySuccess(int playSuccess) {
        this.playSuccess = playSuccess;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
