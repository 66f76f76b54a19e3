/*
 * Describes one picture or video item for a thumbnail preview library. It holds a local path, a
 * compressed path, screen bounds, a progress value and flags for showing the delete and choose
 * controls. The item can be sent between Android components as a Parcelable: writeToParcel
 * flattens every field, and CREATOR rebuilds the item through the protected Parcel constructor.
 * Apart from that constructor, only imgPath is set at creation, so the other fields stay null, 0
 * or false until their setters are called.
 */
package com.ralvetec.cymjoe.klez.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

public class ShowCameraEntity implements IThumbViewInfo {

    private String imgPath; //路径

    private String imgSmallPath; //压缩后的路径

    boolean showDel;//是否显示删除图片

    boolean showChoose;//是否显示选择

    private int order;//序号
    private int progress;//进度

    private Rect mBounds;//缩略图坐标
    private String url;//地址
    private String user;//名字
    private String videoUrl;//视频地址
    private String imgUrl;//网络图片地址
    private int type;//项目类型
    private boolean isCheck;//选中状态

    public String getImgSmallPath() {
        return imgSmallPath;
    }

    public void setImgSmallPath(String imgSmallPath) {
        this.imgSmallPath = imgSmallPath;
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    public boolean isShowChoose() {
        return showChoose;
    }

    public void setShowChoose(boolean showChoose) {
        this.showChoose = showChoose;
    }

    @Override
    public String getUrl() {
        // The preview library's URL comes from imgPath. The separate url field that setUrl writes
        // is only stored and carried through parceling.
        return imgPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        // Stays null until setBounds is called, and a null value survives parceling as null.
        return mBounds;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public ShowCameraEntity(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Android uses this to rebuild items and arrays from a Parcel, so it must keep this exact
     * public static name.
     */
    public static final Parcelable.Creator<ShowCameraEntity> CREATOR = new Parcelable.Creator<ShowCameraEntity>() {
        @Override
        public ShowCameraEntity createFromParcel(Parcel source) {
            return new ShowCameraEntity(source);
        }

        @Override
        public ShowCameraEntity[] newArray(int size) {
            return new ShowCameraEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one for one.
        // Each boolean takes one byte, written as 1 or 0.
        dest.writeString(this.imgPath);
        dest.writeString(this.imgSmallPath);
        dest.writeInt(this.order);
        dest.writeInt(this.progress);
        dest.writeString(this.url);
        // The Rect goes through writeParcelable, which also allows null bounds.
        dest.writeParcelable(this.mBounds, flags);
        dest.writeString(this.user);
        dest.writeString(this.videoUrl);
        dest.writeString(this.imgUrl);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeByte(this.showDel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showChoose ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must follow writeToParcel step for step, so a new field has to be added at the same
     * position in both.
     */
    protected ShowCameraEntity(Parcel in) {
        this.imgPath = in.readString();
        this.imgSmallPath = in.readString();
        this.order = in.readInt();
        this.progress = in.readInt();
        this.url = in.readString();
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
        this.user = in.readString();
        this.videoUrl = in.readString();
        this.imgUrl = in.readString();
        // Any nonzero byte reads back as true.
        this.isCheck = in.readByte() != 0;
        this.type = in.readInt();
        this.showDel = in.readByte() != 0;
        this.showChoose = in.readByte() != 0;
    }
}
