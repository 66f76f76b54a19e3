/*
 * Exercise course details: a course's titles, cover, durations, learner count and video totals,
 * plus a list of its videos. Only the nested MediaListBean is Parcelable, so a single video can be
 * passed between Android components, but the course object itself cannot be written to a Parcel.
 * Course id, name, cover and time have setters so a caller can build or adjust a course object
 * directly; the rest is read-only.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 锻炼课程
 */
public class SportClaszEntity {

    private long id;
    private String title;
    private String viceTitle;
    private String introImage;
    private String claszName;
    private String claszCover;
    /**
     * Held as an int count of seconds, while the video totals below are longs.
     */
    private int claszTimeSecond;
    private long studyUserNumber;
    private long videoTotalSecond;
    private long videoTotalSize;
    /**
     * May be null when no list was set; getMediaList returns this same list object, not a copy.
     */
    private List<MediaListBean> mediaList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getViceTitle() {
        return viceTitle;
    }

    public String getIntroImage() {
        return introImage;
    }

    public String getClaszName() {
        return claszName;
    }

    public void setClaszName(String claszName) {
        this.claszName = claszName;
    }

    public String getClaszCover() {
        return claszCover;
    }

    public void setClaszCover(String claszCover) {
        this.claszCover = claszCover;
    }

    public int getClaszTimeSecond() {
        return claszTimeSecond;
    }

    public void setClaszTimeSecond(int claszTimeSecond) {
        this.claszTimeSecond = claszTimeSecond;
    }

    public long getStudyUserNumber() {
        return studyUserNumber;
    }

    public long getVideoTotalSecond() {
        return videoTotalSecond;
    }

    public long getVideoTotalSize() {
        return videoTotalSize;
    }

    public List<MediaListBean> getMediaList() {
        return mediaList;
    }

    /**
     * 课程中的视频
     */
    public static class MediaListBean implements Parcelable {

        private long actionId;
        private String title;
        private String cover;
        private String url;
        private String manual;
        private boolean isJoin;

        public MediaListBean() {
        }

        public long getActionId() {
            return actionId;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The url is the only video field that can be replaced after construction; the others are
         * read-only.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public String getManual() {
            return manual;
        }

        public boolean isIsJoin() {
            return isJoin;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields go out as a long, then four strings, then the boolean as one byte: 1 for true and
         * 0 for false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.actionId);
            dest.writeString(this.title);
            dest.writeString(this.cover);
            dest.writeString(this.url);
            dest.writeString(this.manual);
            dest.writeByte(this.isJoin ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads in exactly the write order; any nonzero byte becomes true, so a written 1 restores
         * isJoin as true.
         */
        protected MediaListBean(Parcel in) {
            this.actionId = in.readLong();
            this.title = in.readString();
            this.cover = in.readString();
            this.url = in.readString();
            this.manual = in.readString();
            this.isJoin = in.readByte() != 0;
        }

        public static final Creator<MediaListBean> CREATOR = new Creator<MediaListBean>() {
            @Override
            public MediaListBean createFromParcel(Parcel source) {
                return new MediaListBean(source);
            }

            @Override
            public MediaListBean[] newArray(int size) {
                return new MediaListBean[size];
            }
        };
    }
}
