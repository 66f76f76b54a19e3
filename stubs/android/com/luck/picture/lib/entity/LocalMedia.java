package com.luck.picture.lib.entity;

/*
 * Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib.entity): the served v2.7.3
 * has another API than the app calls (no get/setPictureType). Only what the app calls.
 * path is a file path, or on Android Q and later a content:// uri string (as the picker returns it).
 */

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个选中的图片或视频
 */
public class LocalMedia implements Parcelable {

    private String path;
    private String cutPath;
    private String compressPath;
    // "image/jpeg"、"video/mp4" 之类；app 自己也写 "video"
    private String mimeType;
    private boolean isCut;
    private boolean isCompressed;
    private long duration;

    public LocalMedia() {
    }

    public LocalMedia(String path, long duration, String mimeType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * 同 getMimeType：旧版的叫法
     */
    public String getPictureType() {
        return mimeType;
    }

    public void setPictureType(String pictureType) {
        this.mimeType = pictureType;
    }

    /**
     * Nothing in this stub can set isCut except the Parcel constructor, so a new LocalMedia always
     * reads false here, whereas the library's LocalMedia has setCut.
     */
    public boolean isCut() {
        return isCut;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public void setCompressed(boolean compressed) {
        isCompressed = compressed;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "LocalMedia{path='" + path + "', compressPath='" + compressPath + "', mimeType='" + mimeType + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only these seven fields, far fewer than the library's LocalMedia, and the Parcel
     * constructor below must read them back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(cutPath);
        dest.writeString(compressPath);
        dest.writeString(mimeType);
        dest.writeByte((byte) (isCut ? 1 : 0));
        dest.writeByte((byte) (isCompressed ? 1 : 0));
        dest.writeLong(duration);
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        cutPath = in.readString();
        compressPath = in.readString();
        mimeType = in.readString();
        isCut = in.readByte() != 0;
        isCompressed = in.readByte() != 0;
        duration = in.readLong();
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
