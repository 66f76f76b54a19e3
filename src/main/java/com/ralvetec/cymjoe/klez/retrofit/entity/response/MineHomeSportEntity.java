/*
 * Holds steps, kilometer and minutes as Strings rather than numbers, so values are stored and
 * returned as text, and a caller that needs arithmetic must parse them. The fields are
 * package-private, so classes in the same package can bypass the accessors.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class MineHomeSportEntity {
    String steps;
    String kilometer;
    String minutes;

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getKilometer() {
        return kilometer;
    }

    public void setKilometer(String kilometer) {
        this.kilometer = kilometer;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }
}
