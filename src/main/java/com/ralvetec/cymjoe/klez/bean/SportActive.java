/*
 * Holds the display data for one activity card: a type code, button text, content to send, a
 * title, a text colour and two background drawables. All of these are given to the constructor and
 * can be replaced later through setters.
 */
package com.ralvetec.cymjoe.klez.bean;

import android.graphics.drawable.Drawable;

public class SportActive {

    /**
     * Parameter order is type, btn, sendContent, title, colorTxt, colorBg, btnBg. Three Strings
     * sit next to each other, so passing two of them in swapped order still compiles.
     */
    public SportActive(int type, String btn, String sendContent, String title, int colorTxt, Drawable colorBg, Drawable btnBg) {
        this.type = type;
        this.btn = btn;
        this.sendContent = sendContent;
        this.title = title;
        this.colorTxt = colorTxt;
        this.colorBg = colorBg;
        this.btnBg = btnBg;
    }

    private int type;

    private String btn;

    private String sendContent;

    private String title;

    /**
     * A plain int colour value, while both backgrounds are Drawable objects.
     */
    private int colorTxt;

    private Drawable colorBg;

    private Drawable btnBg;

    public Drawable getBtnBg() {
        return btnBg;
    }

    public void setBtnBg(Drawable btnBg) {
        this.btnBg = btnBg;
    }

    public Drawable getColorBg() {
        return colorBg;
    }

    public void setColorBg(Drawable colorBg) {
        this.colorBg = colorBg;
    }

    public int getColorTxt() {
        return colorTxt;
    }

    public void setColorTxt(int colorTxt) {
        this.colorTxt = colorTxt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
