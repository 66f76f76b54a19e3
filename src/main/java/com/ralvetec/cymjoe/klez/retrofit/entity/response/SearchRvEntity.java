/*
 * Search suggestion result that holds two lists, per-type counts and detail rows, and can be
 * passed between Android components as a Parcel. Each class writes its fields in writeToParcel and
 * reads them back, in the same order, in its Parcel constructor. Its CREATOR hands that
 * constructor to the framework. The outer object writes both lists as typed lists, so each element
 * is flattened through its nested class's own writeToParcel and rebuilt through that class's
 * CREATOR.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 搜索联想
 */
public class SearchRvEntity implements Parcelable {

    /**
     * May be null; a null list goes through the Parcel and comes back as null rather than as an
     * empty list.
     */
    private List<CategoryVoListBean> categoryVoList;
    private List<DetailsListBean> detailsList;

    public SearchRvEntity() {
    }

    public List<CategoryVoListBean> getCategoryVoList() {
        return categoryVoList;
    }

    public List<DetailsListBean> getDetailsList() {
        return detailsList;
    }

    /**
     * Pairs a type number with a count; both ints are parcelled in declaration order.
     */
    public static class CategoryVoListBean implements Parcelable {

        private int type;
        private int count;

        public CategoryVoListBean() {
        }

        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here must mirror the Parcel constructor below, type first and then count, or
         * the two values swap on read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeInt(this.count);
        }

        protected CategoryVoListBean(Parcel in) {
            this.type = in.readInt();
            this.count = in.readInt();
        }

        public static final Creator<CategoryVoListBean> CREATOR = new Creator<CategoryVoListBean>() {
            @Override
            public CategoryVoListBean createFromParcel(Parcel source) {
                return new CategoryVoListBean(source);
            }

            @Override
            public CategoryVoListBean[] newArray(int size) {
                return new CategoryVoListBean[size];
            }
        };
    }

    /**
     * One suggestion row; unlike the outer class it has setters, so callers can change type, title
     * and count after it is built.
     */
    public static class DetailsListBean implements Parcelable {

        private int type;
        private String title;
        private int count;
        private long dataId;
        private long classId;

        public DetailsListBean() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public long getDataId() {
            return dataId;
        }

        public long getClassId() {
            return classId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes int, string, int, long, long. The Parcel constructor must read the same types in
         * the same order, because a Parcel carries no field names.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.title);
            dest.writeInt(this.count);
            dest.writeLong(this.dataId);
            dest.writeLong(this.classId);
        }

        protected DetailsListBean(Parcel in) {
            this.type = in.readInt();
            // readString gives back null when a null title was written.
            this.title = in.readString();
            this.count = in.readInt();
            this.dataId = in.readLong();
            this.classId = in.readLong();
        }

        public static final Creator<DetailsListBean> CREATOR = new Creator<DetailsListBean>() {
            @Override
            public DetailsListBean createFromParcel(Parcel source) {
                return new DetailsListBean(source);
            }

            @Override
            public DetailsListBean[] newArray(int size) {
                return new DetailsListBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.categoryVoList);
        dest.writeTypedList(this.detailsList);
    }

    protected SearchRvEntity(Parcel in) {
        // createTypedArrayList returns null where a null list was written, so both getters can
        // return null after unparcelling.
        this.categoryVoList = in.createTypedArrayList(CategoryVoListBean.CREATOR);
        this.detailsList = in.createTypedArrayList(DetailsListBean.CREATOR);
    }

    public static final Creator<SearchRvEntity> CREATOR = new Creator<SearchRvEntity>() {
        @Override
        public SearchRvEntity createFromParcel(Parcel source) {
            return new SearchRvEntity(source);
        }

        @Override
        public SearchRvEntity[] newArray(int size) {
            return new SearchRvEntity[size];
        }
    };
}
