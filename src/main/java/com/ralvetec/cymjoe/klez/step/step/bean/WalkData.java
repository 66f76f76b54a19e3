/*
 * Holds one walk record that LiteOrm maps to the "walk" table and that Android can pass between
 * components as a Parcelable. Most fields carry a @Column name, and the id is an auto-increment
 * primary key. calorie has no column annotation but still travels through the Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so any new field must
 * go at the same position in both. The step-count getters return the string "0" in place of an
 * empty stored value.
 */
package com.ralvetec.cymjoe.klez.step.step.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("walk")
public class WalkData implements Parcelable{
    /**
     * LiteOrm assigns this id on insert, so a new record keeps 0 until it is saved.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    @Column("start_time")
    private long start_time;
    @Column("end_time")
    private long end_time;
    @Column("today")
    private String today;
    @Column("step")
    private String step;
    @Column("success")
    private boolean success;
    @Column("use_time")
    private long use_time;
    @Column("jp")
    private long jp;
    @Column("mb")
    private double mb;
    @Column("stop_time")
    private String stop_time;

    @Column("step_today")
    private String step_today;
    @Column("step_step")
    private String step_step;

    @Column("system_step")
    private String system_step;

    @Column("location_list")
    private String location_list;

    private double calorie;

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public String getLocation_list() {
        return location_list;
    }

    public void setLocation_list(String location_list) {
        this.location_list = location_list;
    }

    public String getSystem_step() {
        // The setter stores the raw value, so the field can still be null or empty. Only this
        // getter turns that into "0", which lets callers parse it as a number.
        if (ToolsUtil.isEmpty(system_step)){
            return "0";
        }
        return system_step;
    }

    public void setSystem_step(String system_step) {
        this.system_step = system_step;
    }

    public String getStep_today() {
        return step_today;
    }

    public void setStep_today(String step_today) {
        this.step_today = step_today;
    }

    public String getStep_step() {
        if (ToolsUtil.isEmpty(step_step)){
            return "0";
        }
        return step_step;
    }

    public void setStep_step(String step_step) {
        this.step_step = step_step;
    }

    @Override
    public String toString() {
        // Only the fields up to stop_time are printed. step_today, step_step, system_step,
        // location_list and calorie are left out.
        return "WalkData{" +
                "id=" + id +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", today='" + today + '\'' +
                ", step='" + step + '\'' +
                ", success=" + success +
                ", use_time=" + use_time +
                ", jp=" + jp +
                ", mb=" + mb +
                ", stop_time='" + stop_time + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getStep() {
        // An empty step value reads as "0". For example, a record created but never given a step
        // count returns "0" here, not null.
        if (ToolsUtil.isEmpty(step)){
            return "0";
        }
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getUse_time() {
        return use_time;
    }

    public void setUse_time(long use_time) {
        this.use_time = use_time;
    }

    public long getJp() {
        return jp;
    }

    public void setJp(long jp) {
        this.jp = jp;
    }

    public double getMb() {
        return mb;
    }

    public void setMb(double mb) {
        this.mb = mb;
    }

    public String getStop_time() {
        return stop_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in WalkData(Parcel). Swapping two lines on one
        // side only would shift every later field into the wrong variable.
        dest.writeInt(this.id);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeString(this.today);
        dest.writeString(this.step);
        // Parcel has no boolean writer in this code path, so success goes out as byte 1 or 0 and
        // is read back as "non-zero means true".
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeLong(this.use_time);
        dest.writeLong(this.jp);
        dest.writeDouble(this.mb);
        dest.writeString(this.stop_time);
        dest.writeString(this.step_today);
        dest.writeString(this.step_step);

        // The raw fields are written, not the getter results, so an empty system_step stays empty
        // after the round trip instead of becoming "0".
        dest.writeString(this.system_step);
        dest.writeString(this.location_list);
        dest.writeDouble(this.calorie);
    }

    public WalkData() {
    }

    /**
     * Reads in the same sequence writeToParcel used: int, two longs, two strings, a byte, two
     * longs, a double, five strings, then a double.
     */
    protected WalkData(Parcel in) {
        this.id = in.readInt();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.today = in.readString();
        this.step = in.readString();
        this.success = in.readByte() != 0;
        this.use_time = in.readLong();
        this.jp = in.readLong();
        this.mb = in.readDouble();
        this.stop_time = in.readString();
        this.step_today = in.readString();
        this.step_step = in.readString();
        this.system_step = in.readString();
        this.location_list = in.readString();
        this.calorie = in.readDouble();
    }

    /**
     * Android looks up this static CREATOR field to rebuild WalkData objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<WalkData> CREATOR = new Parcelable.Creator<WalkData>() {
        @Override
        public WalkData createFromParcel(Parcel source) {
            return new WalkData(source);
        }

        @Override
        public WalkData[] newArray(int size) {
            return new WalkData[size];
        }
    };
}
