/*
 * Represents one lesson entry with playback, lock, progress and ad data, and lets it be passed
 * between Android components through a Parcel. writeToParcel writes 26 values, and the Parcel
 * constructor reads them back in the same order and with the same types. The two methods must
 * change together, because a mismatch shifts every later read. Several getters replace empty
 * values with display defaults instead of returning the stored field. getVideoTime parses the
 * stored string as an int and formats it through DateUtils.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Field declaration order does not follow the parcel layout; writeToParcel and the Parcel
 * constructor alone define that order, starting with downLoadList.
 */
public class ClassListEntity implements Parcelable {
    private boolean isCheck;
    /**
     * downLoadList and isShowPlay have package access rather than private, so classes in this
     * package can read and set them without the accessors.
     */
    String downLoadList;
    private long enableDate;
    private String audioUrl;
    private int enable;
    private long countOfLearnPerson;
    private int favoriteId;
    /**
     * currentPosition is included in the parcel, so a position set before the entity is passed
     * arrives with the rebuilt copy.
     */
    private long currentPosition;
    boolean isShowPlay;
    private boolean play;//是否播放

    private long id;
    private String cover;
    private String name;
    private String jindu;
    private long classId;
    private String score;
    private String categoryName;
    private String mediaType;
    private String intro;
    private String videoUrl;
    private String videoTime;
    /**
     * 是否加锁
     */
    private boolean lock;
    private boolean classComplete;//当前是否已完课

    private boolean flgLock;
    private int enableType;//解锁方式
    private List<AdInfosBean> adInfos;//广告集合

    public long getEnableDate() {
        return enableDate;
    }

    public void setEnableDate(long enableDate) {
        this.enableDate = enableDate;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public long getCountOfLearnPerson() {
        return countOfLearnPerson;
    }

    public void setCountOfLearnPerson(long countOfLearnPerson) {
        this.countOfLearnPerson = countOfLearnPerson;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public boolean isShowPlay() {
        return isShowPlay;
    }

    public void setShowPlay(boolean showPlay) {
        isShowPlay = showPlay;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Returns "" when ToolsUtil.isEmpty reports videoTime empty. Otherwise it parses the value as
     * an int, passes it to DateUtils.getTimeForSecond, and appends two spaces. For example, "90"
     * yields whatever that method returns for 90, followed by "  ".
     */
    public String getVideoTime() {
        if (ToolsUtil.isEmpty(videoTime)) {
            return "";
        }
        // Integer.parseInt throws NumberFormatException for text that is not a plain decimal int,
        // such as "1:30" or "12.5", or for a value beyond the int range. This getter does not
        // catch it.
        String timeForSecond = DateUtils.getTimeForSecond(Integer.parseInt(videoTime));
        return timeForSecond + "  ";
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * An empty progress value is shown as "未学习". The field itself is not changed, so the parcel
     * still carries the empty value.
     */
    public String getJindu() {
        if (ToolsUtil.isEmpty(jindu)) {
            return "未学习";
        }
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Normalizes an empty media type to "" so callers can compare it without a null check.
     */
    public String getMediaType() {
        if (ToolsUtil.isEmpty(mediaType)) {
            return "";
        }
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isClassComplete() {
        return classComplete;
    }

    public void setClassComplete(boolean classComplete) {
        this.classComplete = classComplete;
    }

    /**
     * An empty score reads back as "5", but only through this getter. writeToParcel writes the raw
     * field, so a parceled copy still holds the empty value and applies the same default when
     * read.
     */
    public String getScore() {
        if (ToolsUtil.isEmpty(score)) {
            return "5";
        }
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDownLoadList() {
        return downLoadList;
    }

    public void setDownLoadList(String downLoadList) {
        this.downLoadList = downLoadList;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public boolean isFlgLock() {
        return flgLock;
    }

    public void setFlgLock(boolean flgLock) {
        this.flgLock = flgLock;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getEnableType() {
        return enableType;
    }

    public void setEnableType(int enableType) {
        this.enableType = enableType;
    }

    /**
     * When adInfos is null this returns a new empty ArrayList without storing it, so items added
     * to that list are lost. Once a list is set, the stored list itself is returned and changes to
     * it persist.
     */
    public List<AdInfosBean> getAdInfos() {
        if (adInfos == null) {
            return new ArrayList<>();
        }
        return adInfos;
    }

    public void setAdInfos(List<AdInfosBean> adInfos) {
        this.adInfos = adInfos;
    }

    /**
     * Returning 0 marks the parcel as holding no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are stored as single bytes, 1 for true and 0 for false, matching readByte() != 0 in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.downLoadList);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.play ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(this.favoriteId);
        dest.writeInt(this.enable);
        dest.writeLong(this.countOfLearnPerson);
        dest.writeString(this.audioUrl);
        dest.writeLong(this.enableDate);
        dest.writeLong(this.classId);
        dest.writeByte(this.flgLock ? (byte) 1 : (byte) 0);
        dest.writeString(this.categoryName);
        dest.writeInt(this.enableType);
        // writeTypedList writes each AdInfosBean through its own writeToParcel. A null list is
        // written as a marker that createTypedArrayList later reads back as null.
        dest.writeTypedList(this.adInfos);
        dest.writeLong(this.currentPosition);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mediaType);
        dest.writeByte(this.lock ? (byte) 1 : (byte) 0);
        dest.writeString(this.cover);
        dest.writeByte(this.classComplete ? (byte) 1 : (byte) 0);
        dest.writeString(this.score);
        dest.writeString(this.intro);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoTime);
        dest.writeString(this.jindu);
    }

    /**
     * A no-argument constructor alongside the Parcel one, so an entity can be created empty and
     * filled through setters.
     */
    public ClassListEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Every read must pair with a
     * write of the same type at the same position, or later fields receive wrong values.
     */
    protected ClassListEntity(Parcel in) {
        this.downLoadList = in.readString();
        this.isCheck = in.readByte() != 0;
        this.play = in.readByte() != 0;
        this.isShowPlay = in.readByte() != 0;
        this.favoriteId = in.readInt();
        this.enable = in.readInt();
        this.countOfLearnPerson = in.readLong();
        this.audioUrl = in.readString();
        this.enableDate = in.readLong();
        this.classId = in.readLong();
        this.flgLock = in.readByte() != 0;
        this.categoryName = in.readString();
        this.enableType = in.readInt();
        // AdInfosBean.CREATOR rebuilds each list element. The result is an ArrayList, or null when
        // a null list was written.
        this.adInfos = in.createTypedArrayList(AdInfosBean.CREATOR);
        this.currentPosition = in.readLong();
        this.id = in.readLong();
        this.name = in.readString();
        this.mediaType = in.readString();
        this.lock = in.readByte() != 0;
        this.cover = in.readString();
        this.classComplete = in.readByte() != 0;
        this.score = in.readString();
        this.intro = in.readString();
        this.videoUrl = in.readString();
        this.videoTime = in.readString();
        this.jindu = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a ClassListEntity from a Parcel and
     * to allocate typed arrays of it.
     */
    public static final Parcelable.Creator<ClassListEntity> CREATOR = new Parcelable.Creator<ClassListEntity>() {
        @Override
        public ClassListEntity createFromParcel(Parcel source) {
            return new ClassListEntity(source);
        }

        @Override
        public ClassListEntity[] newArray(int size) {
            return new ClassListEntity[size];
        }
    };

    /**
     * An ad entry with cover, link and ordering values. It is Parcelable so it can travel inside
     * the adInfos list of a parceled ClassListEntity.
     */
    public static class AdInfosBean implements Parcelable {

        private long id;
        private int coverType;
        private String coverUrl;
        private String linkType;
        private String linkH5;
        private String linkInnerType;
        private long linkInnerId;
        private int sort;
        private long dataId;

        public int getCoverType() {
            return coverType;
        }

        public void setCoverType(int coverType) {
            this.coverType = coverType;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public String getLinkH5() {
            return linkH5;
        }

        public void setLinkH5(String linkH5) {
            this.linkH5 = linkH5;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getLinkInnerType() {
            return linkInnerType;
        }

        public void setLinkInnerType(String linkInnerType) {
            this.linkInnerType = linkInnerType;
        }

        public long getLinkInnerId() {
            return linkInnerId;
        }

        public void setLinkInnerId(long linkInnerId) {
            this.linkInnerId = linkInnerId;
        }

        public long getDataId() {
            return dataId;
        }

        public void setDataId(long dataId) {
            this.dataId = dataId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nine values in field order, from id through dataId; the Parcel constructor below
         * reads them back in that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeInt(this.coverType);
            dest.writeString(this.coverUrl);
            dest.writeString(this.linkType);
            dest.writeString(this.linkH5);
            dest.writeString(this.linkInnerType);
            dest.writeLong(this.linkInnerId);
            dest.writeInt(this.sort);
            dest.writeLong(this.dataId);
        }

        public AdInfosBean() {
        }

        /**
         * Reads id first and dataId last, mirroring writeToParcel; a new field must be added at
         * the same position in both.
         */
        protected AdInfosBean(Parcel in) {
            this.id = in.readLong();
            this.coverType = in.readInt();
            this.coverUrl = in.readString();
            this.linkType = in.readString();
            this.linkH5 = in.readString();
            this.linkInnerType = in.readString();
            this.linkInnerId = in.readLong();
            this.sort = in.readInt();
            this.dataId = in.readLong();
        }

        /**
         * The element CREATOR that ClassListEntity passes to createTypedArrayList when rebuilding
         * adInfos.
         */
        public static final Parcelable.Creator<AdInfosBean> CREATOR = new Parcelable.Creator<AdInfosBean>() {
            @Override
            public AdInfosBean createFromParcel(Parcel source) {
                return new AdInfosBean(source);
            }

            @Override
            public AdInfosBean[] newArray(int size) {
                return new AdInfosBean[size];
            }
        };
    }
}
