/*
 * Holds one class entry: cover, description, name, an int time value and a long id. Each is stored
 * and read through plain getters and setters with no checks or defaults. The time value is kept as
 * an int and is not converted here.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class MineExerciseEntity {

    private String claszCover;
    private String claszDescription;
    private String claszName;
    private int claszTimeSecond;
    private long id;

    public String getClaszCover() {
        return claszCover;
    }

    public void setClaszCover(String claszCover) {
        this.claszCover = claszCover;
    }

    public String getClaszDescription() {
        return claszDescription;
    }

    public void setClaszDescription(String claszDescription) {
        this.claszDescription = claszDescription;
    }

    public String getClaszName() {
        return claszName;
    }

    public void setClaszName(String claszName) {
        this.claszName = claszName;
    }

    public int getClaszTimeSecond() {
        return claszTimeSecond;
    }

    public void setClaszTimeSecond(int claszTimeSecond) {
        this.claszTimeSecond = claszTimeSecond;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
