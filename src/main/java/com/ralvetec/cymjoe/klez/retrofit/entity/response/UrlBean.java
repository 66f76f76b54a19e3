/*
 * Wraps a single url string, exposed read-only.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 链接
 */
public class UrlBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
