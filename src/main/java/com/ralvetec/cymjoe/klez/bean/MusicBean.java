/*
 * An immutable url and name pair. The constructor sets both once, and they are only read back
 * afterwards.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 选中的背景音乐。
 */
public class MusicBean {
    private String url;
    private String name;

    public MusicBean(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
