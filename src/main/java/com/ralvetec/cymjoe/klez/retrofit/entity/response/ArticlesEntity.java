/*
 * Holds a short text item (content, author and an align value) and makes it Parcelable, so it can
 * pass between Android components inside a Bundle or Intent. writeToParcel and the protected
 * Parcel constructor are a matched pair: they write and read the three strings in the same order,
 * and a change to one without the other shifts every value read. CREATOR is the static hook
 * Android uses to rebuild instances from a parcel.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文章（语录、提示）
 */
public class ArticlesEntity implements Parcelable {

    private String content;
    private String author;
    private String align;

    /**
     * The no-argument constructor leaves all three strings null until they are filled in.
     */
    public ArticlesEntity() {
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public String getAlign() {
        return align;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.author);
        dest.writeString(this.align);
    }

    protected ArticlesEntity(Parcel in) {
        this.content = in.readString();
        this.author = in.readString();
        this.align = in.readString();
    }

    public static final Creator<ArticlesEntity> CREATOR = new Creator<ArticlesEntity>() {
        @Override
        public ArticlesEntity createFromParcel(Parcel source) {
            return new ArticlesEntity(source);
        }

        @Override
        public ArticlesEntity[] newArray(int size) {
            return new ArticlesEntity[size];
        }
    };
}
