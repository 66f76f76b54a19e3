/*
 * Holds one segment of a topic article being edited, and also serves as an image preview item
 * through IThumbViewInfo, whose getUrl, getVideoUrl and getBounds are answered from url, videoUrl
 * and mBounds. All state is set through setters after the no-argument constructor. The bean is
 * Parcelable: writeToParcel and the protected Parcel constructor must move every field in the same
 * order, and mBounds is the only nested Parcelable.
 */
package com.ralvetec.cymjoe.klez.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 发布话题文章的一段。type: 0 标题(话题名)，2 文字，3 及以上为图片或视频，-1 结尾。
 * 图片段也用作大图预览的一项，所以实现 IThumbViewInfo。
 */
public class ReleaseTopicBean implements IThumbViewInfo {

    private int type;//段落类型
    private String modelType;//模板类型，如 "PLAN"
    private long id;//标题段为分类 id
    private String name;//标题段为 "#话题名#"
    private String txt;//文字
    private String imgPath;//本地图片路径
    private String url;//预览地址
    private String videoFile;//本地视频路径
    private String videoUrl;//上传后的视频地址
    private boolean showAdd;//是否显示添加按钮
    private boolean hintDelAndChange;//是否隐藏删除和修改
    private boolean hintAll;//拖动时隐藏内容
    private long createTime;//预览时用来找回这一段的标识
    private Rect mBounds;//缩略图坐标

    /**
     * Every field starts at its Java default: ids and createTime are 0, booleans are false, and
     * strings and mBounds are null. Because type is also 0, a fresh bean counts as a title segment
     * until setType runs.
     */
    public ReleaseTopicBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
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

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isShowAdd() {
        return showAdd;
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    public boolean isHintDelAndChange() {
        return hintDelAndChange;
    }

    public void setHintDelAndChange(boolean hintDelAndChange) {
        this.hintDelAndChange = hintDelAndChange;
    }

    public boolean isHintAll() {
        return hintAll;
    }

    public void setHintAll(boolean hintAll) {
        this.hintAll = hintAll;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    /**
     * Rebuilds beans from a Parcel by calling the protected Parcel constructor. newArray only
     * allocates an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<ReleaseTopicBean> CREATOR = new Parcelable.Creator<ReleaseTopicBean>() {
        @Override
        public ReleaseTopicBean createFromParcel(Parcel source) {
            return new ReleaseTopicBean(source);
        }

        @Override
        public ReleaseTopicBean[] newArray(int size) {
            return new ReleaseTopicBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor; mBounds is a Rect, which carries only
     * int edges.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format; the Parcel constructor reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type is written first, as an int. id and createTime are written as longs, so their
        // matching reads must be readLong and not readInt.
        dest.writeInt(this.type);
        dest.writeString(this.modelType);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.txt);
        dest.writeString(this.imgPath);
        dest.writeString(this.url);
        dest.writeString(this.videoFile);
        dest.writeString(this.videoUrl);
        // Each flag is written as one byte, 1 for true and 0 for false, to match the readByte() !=
        // 0 checks in the Parcel constructor.
        dest.writeByte(this.showAdd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hintDelAndChange ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hintAll ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createTime);
        // writeParcelable also records the class name, so a null mBounds is written as a null
        // marker and reads back as null.
        dest.writeParcelable(this.mBounds, flags);
    }

    /**
     * Must read exactly the types and order that writeToParcel writes. Adding, removing or
     * reordering a field on one side only shifts every later read; for example, reading txt before
     * name would swap the two texts.
     */
    protected ReleaseTopicBean(Parcel in) {
        this.type = in.readInt();
        this.modelType = in.readString();
        this.id = in.readLong();
        this.name = in.readString();
        this.txt = in.readString();
        this.imgPath = in.readString();
        this.url = in.readString();
        this.videoFile = in.readString();
        this.videoUrl = in.readString();
        // Any nonzero byte counts as true, so the 1 or 0 written earlier comes back as the same
        // flag.
        this.showAdd = in.readByte() != 0;
        this.hintDelAndChange = in.readByte() != 0;
        this.hintAll = in.readByte() != 0;
        this.createTime = in.readLong();
        // Passes Rect's class loader so that readParcelable can resolve the class name stored by
        // writeParcelable.
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
    }
}
