/*
 * Holds one place: a title, a message, latitude and longitude kept as strings, an area code and a
 * check flag. It implements Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. CREATOR is
 * what Android uses to rebuild single instances and arrays.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地点
 */
public class PoiEntity implements Parcelable {

    private String title;
    private String msg;
    private String lat;
    private String lng;
    private String arcode;
    private boolean check;

    public PoiEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getArcode() {
        return arcode;
    }

    public void setArcode(String arcode) {
        this.arcode = arcode;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.msg);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.arcode);
        // check is written as one byte, 1 for true and 0 for false, and the constructor reads any
        // nonzero byte back as true.
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the write order; swapping two reads, such as lat and msg, would silently
     * put each value in the wrong field.
     */
    protected PoiEntity(Parcel in) {
        this.title = in.readString();
        this.msg = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
        this.arcode = in.readString();
        this.check = in.readByte() != 0;
    }

    public static final Creator<PoiEntity> CREATOR = new Creator<PoiEntity>() {
        @Override
        public PoiEntity createFromParcel(Parcel source) {
            return new PoiEntity(source);
        }

        @Override
        public PoiEntity[] newArray(int size) {
            return new PoiEntity[size];
        }
    };
}
