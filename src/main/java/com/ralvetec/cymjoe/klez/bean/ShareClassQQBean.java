/*
 * Six immutable fields, all set by the single constructor and exposed only through getters.
 * Arguments run in the order zone, id, position, classId, title, pic. Because id and classId are
 * both long, swapping them still compiles and passes the wrong ids.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 分享课时到 QQ：zone 为 true 时分享到 QQ 空间。
 * id 为课时 id，position 为目录位置，classId 为课程 id。
 */
public class ShareClassQQBean {
    private boolean zone;
    private long id;
    private int position;
    private long classId;
    private String title;
    private String pic;

    public ShareClassQQBean(boolean zone, long id, int position, long classId, String title, String pic) {
        this.zone = zone;
        this.id = id;
        this.position = position;
        this.classId = classId;
        this.title = title;
        this.pic = pic;
    }

    public boolean isZone() {
        return zone;
    }

    public long getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public long getClassId() {
        return classId;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }
}
