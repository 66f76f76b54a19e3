/*
 * One preview item for the image viewer. It answers getUrl, getBounds and getVideoUrl from its
 * three fields and can be written to and rebuilt from a Parcel. Only url comes from the
 * constructor; bounds are set later through setBounds. videoUrl has no setter, so it stays null
 * unless it is restored from a Parcel.
 */
package com.ralvetec.cymjoe.klez.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 大图预览的一张图：地址和缩略图在屏幕上的位置。
 */
public class UserViewInfo implements IThumbViewInfo {

    private String url;//图片地址
    private Rect mBounds;//缩略图坐标
    private String videoUrl;//视频地址，图片为 null

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Rebuilds an instance through the protected Parcel constructor. newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<UserViewInfo> CREATOR = new Parcelable.Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            return new UserViewInfo(source);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads in this order: url, bounds, videoUrl.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        // A null mBounds is written as a null marker and reads back as null, so this works before
        // setBounds has been called.
        dest.writeParcelable(this.mBounds, flags);
        dest.writeString(this.videoUrl);
    }

    protected UserViewInfo(Parcel in) {
        this.url = in.readString();
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
        this.videoUrl = in.readString();
    }
}
