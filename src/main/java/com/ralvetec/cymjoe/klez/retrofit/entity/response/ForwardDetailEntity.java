/*
 * Holds an item's name, cover and content together with a list of forwarding entries. Each entry
 * pairs its own content text with a nested user record that exposes only a name. Reading a
 * forwarder's name takes getTransmitUserList, getUserRegInfo and getName in turn, and any level is
 * null if never assigned.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import java.util.List;

/**
 * 转发详情
 */
public class ForwardDetailEntity {

    private String name;
    private String cover;
    private String content;
    private List<TransmitUserListBean> transmitUserList;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }

    public List<TransmitUserListBean> getTransmitUserList() {
        return transmitUserList;
    }

    public static class TransmitUserListBean {

        private String content;
        private UserRegInfoBean userRegInfo;

        public String getContent() {
            return content;
        }

        public UserRegInfoBean getUserRegInfo() {
            return userRegInfo;
        }

        public static class UserRegInfoBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
