/*
 * Holds one circle post, with its title, cover, author, read count, favourite and like ids, the
 * author's avatar bean, an ordered list of content blocks and a list of forward records, and makes
 * the whole tree Parcelable. Each of the three nested beans is itself Parcelable with its own
 * CREATOR, and the outer writeToParcel hands off to them: userRegInfo goes through writeParcelable
 * and the two lists through writeTypedList. The outer Parcel constructor reads the same values
 * back in the same order, so a field added on one side must be added at the same position on the
 * other, or every later read is shifted. Apart from setThumbsUpId and the content-block setters,
 * the fields are fixed once they are read.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 圈子帖子
 */
public class CircleNewEntity implements Parcelable {

    private long id;
    private long userId;
    private String title;
    private String cover;
    private String authorNickName;
    private String authorHeadImg;
    private int totalRead;
    private long favoriteId;
    private long thumbsUpId;
    private UserRegInfoBean userRegInfo;
    private List<PostDetailsListBean> postDetailsList;
    private List<TransmitUserListBean> transmitUserList;

    /**
     * The no-argument constructor leaves the ids at 0 and the strings, the bean and the lists
     * null.
     */
    public CircleNewEntity() {
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getAuthorNickName() {
        return authorNickName;
    }

    public String getAuthorHeadImg() {
        return authorHeadImg;
    }

    public int getTotalRead() {
        return totalRead;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setThumbsUpId(long thumbsUpId) {
        this.thumbsUpId = thumbsUpId;
    }

    public UserRegInfoBean getUserRegInfo() {
        return userRegInfo;
    }

    public List<PostDetailsListBean> getPostDetailsList() {
        return postDetailsList;
    }

    public List<TransmitUserListBean> getTransmitUserList() {
        return transmitUserList;
    }

    /**
     * Wraps only an avatar URL; it is Parcelable so the outer post can embed it with
     * writeParcelable.
     */
    public static class UserRegInfoBean implements Parcelable {

        private String headImg;

        public UserRegInfoBean() {
        }

        public String getHeadImg() {
            return headImg;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.headImg);
        }

        /**
         * Reads the single string that writeToParcel wrote, so the two must keep to one field in
         * the same order.
         */
        protected UserRegInfoBean(Parcel in) {
            this.headImg = in.readString();
        }

        public static final Creator<UserRegInfoBean> CREATOR = new Creator<UserRegInfoBean>() {
            @Override
            public UserRegInfoBean createFromParcel(Parcel source) {
                return new UserRegInfoBean(source);
            }

            @Override
            public UserRegInfoBean[] newArray(int size) {
                return new UserRegInfoBean[size];
            }
        };
    }

    /**
     * One block of the post body: a contentType string paired with a content string. The setters
     * let blocks be built locally, and a typed list of them keeps its order through parcelling.
     */
    public static class PostDetailsListBean implements Parcelable {

        private String contentType;
        private String content;

        public PostDetailsListBean() {
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.contentType);
            dest.writeString(this.content);
        }

        /**
         * Reads contentType and then content, mirroring the write order; swapping them would
         * silently exchange the two values.
         */
        protected PostDetailsListBean(Parcel in) {
            this.contentType = in.readString();
            this.content = in.readString();
        }

        public static final Creator<PostDetailsListBean> CREATOR = new Creator<PostDetailsListBean>() {
            @Override
            public PostDetailsListBean createFromParcel(Parcel source) {
                return new PostDetailsListBean(source);
            }

            @Override
            public PostDetailsListBean[] newArray(int size) {
                return new PostDetailsListBean[size];
            }
        };
    }

    /**
     * Holds a single transmitId long; it is Parcelable so a list of them can go through
     * writeTypedList.
     */
    public static class TransmitUserListBean implements Parcelable {

        private long transmitId;

        public TransmitUserListBean() {
        }

        public long getTransmitId() {
            return transmitId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.transmitId);
        }

        protected TransmitUserListBean(Parcel in) {
            this.transmitId = in.readLong();
        }

        public static final Creator<TransmitUserListBean> CREATOR = new Creator<TransmitUserListBean>() {
            @Override
            public TransmitUserListBean createFromParcel(Parcel source) {
                return new TransmitUserListBean(source);
            }

            @Override
            public TransmitUserListBean[] newArray(int size) {
                return new TransmitUserListBean[size];
            }
        };
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.userId);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.authorNickName);
        dest.writeString(this.authorHeadImg);
        dest.writeInt(this.totalRead);
        dest.writeLong(this.favoriteId);
        dest.writeLong(this.thumbsUpId);
        // writeParcelable stores the bean's class name ahead of its data, which is why the read
        // side supplies a class loader; a null userRegInfo is written as a null marker and comes
        // back as null.
        dest.writeParcelable(this.userRegInfo, flags);
        // writeTypedList writes the element count and then each element; a null list is written as
        // -1, and createTypedArrayList returns null for it, so a null list stays null after the
        // round trip rather than becoming empty.
        dest.writeTypedList(this.postDetailsList);
        dest.writeTypedList(this.transmitUserList);
    }

    protected CircleNewEntity(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.title = in.readString();
        this.cover = in.readString();
        this.authorNickName = in.readString();
        this.authorHeadImg = in.readString();
        this.totalRead = in.readInt();
        this.favoriteId = in.readLong();
        this.thumbsUpId = in.readLong();
        // The class loader of UserRegInfoBean lets readParcelable resolve the stored class name to
        // that bean's CREATOR.
        this.userRegInfo = in.readParcelable(UserRegInfoBean.class.getClassLoader());
        // Each list is rebuilt through the nested CREATOR into a new ArrayList, in the order it
        // was written.
        this.postDetailsList = in.createTypedArrayList(PostDetailsListBean.CREATOR);
        this.transmitUserList = in.createTypedArrayList(TransmitUserListBean.CREATOR);
    }

    /**
     * Android looks up CREATOR by name to unparcel a CircleNewEntity; newArray lets it build typed
     * arrays of the right size.
     */
    public static final Creator<CircleNewEntity> CREATOR = new Creator<CircleNewEntity>() {
        @Override
        public CircleNewEntity createFromParcel(Parcel source) {
            return new CircleNewEntity(source);
        }

        @Override
        public CircleNewEntity[] newArray(int size) {
            return new CircleNewEntity[size];
        }
    };
}
