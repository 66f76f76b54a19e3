/*
 * Holds one card's text fields plus a nested BlessingBean, and lets both travel through Android
 * Parcels. Writing and reading work as a pair. writeToParcel emits the fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * card nests the bean with writeParcelable, so the bean's own writeToParcel and CREATOR run inside
 * the card's. Getters and setters only store and return values, with no checks.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class FuCardEntity implements Parcelable {

    private BlessingBean blessing;
    private String ji;
    private String lunarDate;
    private String month;
    private String tiangandizhi;
    private String today;
    private String weekday;
    private String yi;
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public BlessingBean getBlessing() {
        return blessing;
    }

    public void setBlessing(BlessingBean blessing) {
        this.blessing = blessing;
    }

    public String getJi() {
        return ji;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public String getLunarDate() {
        return lunarDate;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTiangandizhi() {
        return tiangandizhi;
    }

    public void setTiangandizhi(String tiangandizhi) {
        this.tiangandizhi = tiangandizhi;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getYi() {
        return yi;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    /**
     * Nested holder for the blessing fields. It follows the same write-then-read pairing as the
     * outer class, applied to its own six fields.
     */
    public static class BlessingBean implements Parcelable {

        private String align;
        private String author;
        private String content;
        private String createTime;
        private long id;
        private String type;

        public String getAlign() {
            return align;
        }

        public void setAlign(String align) {
            this.align = align;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returns 0 because the bean writes only strings and a long, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here is a contract. The Parcel constructor below reads align, author,
            // content, createTime, id and type in exactly this sequence, so adding or moving a
            // field in one place but not the other shifts every later value.
            dest.writeString(this.align);
            dest.writeString(this.author);
            dest.writeString(this.content);
            dest.writeString(this.createTime);
            dest.writeLong(this.id);
            dest.writeString(this.type);
        }

        /**
         * Declared because the Parcel constructor removes Java's implicit no-argument constructor.
         */
        public BlessingBean() {
        }

        protected BlessingBean(Parcel in) {
            this.align = in.readString();
            this.author = in.readString();
            this.content = in.readString();
            this.createTime = in.readString();
            this.id = in.readLong();
            this.type = in.readString();
        }

        /**
         * The Parcelable framework looks up this static CREATOR to rebuild beans. newArray only
         * allocates an empty array of the requested size.
         */
        public static final Creator<BlessingBean> CREATOR = new Creator<BlessingBean>() {
            @Override
            public BlessingBean createFromParcel(Parcel source) {
                return new BlessingBean(source);
            }

            @Override
            public BlessingBean[] newArray(int size) {
                return new BlessingBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null blessing is written as a null marker and read back as null, so a card can be
        // parcelled without one.
        dest.writeParcelable(this.blessing, flags);
        dest.writeString(this.ji);
        dest.writeString(this.lunarDate);
        dest.writeString(this.month);
        dest.writeString(this.tiangandizhi);
        dest.writeString(this.today);
        dest.writeString(this.weekday);
        dest.writeString(this.yi);
        // color is written last and read last by the constructor, so both ends must change
        // together if this order changes.
        dest.writeString(this.color);
    }

    /**
     * Declared because the Parcel constructor removes Java's implicit default constructor.
     */
    public FuCardEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. BlessingBean's class loader is
     * passed so the nested bean's class can be found when the Parcel is unpacked.
     */
    protected FuCardEntity(Parcel in) {
        this.blessing = in.readParcelable(BlessingBean.class.getClassLoader());
        this.ji = in.readString();
        this.lunarDate = in.readString();
        this.month = in.readString();
        this.tiangandizhi = in.readString();
        this.today = in.readString();
        this.weekday = in.readString();
        this.yi = in.readString();
        this.color = in.readString();
    }

    /**
     * The framework uses this to turn a Parcel back into a card through the protected constructor.
     */
    public static final Creator<FuCardEntity> CREATOR = new Creator<FuCardEntity>() {
        @Override
        public FuCardEntity createFromParcel(Parcel source) {
            return new FuCardEntity(source);
        }

        @Override
        public FuCardEntity[] newArray(int size) {
            return new FuCardEntity[size];
        }
    };
}
