/*
 * Request body for WeChat login or sign-up: the WeChat user info plus a phone number and
 * validation code, which stay null unless set.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 微信登录/注册的请求体：微信用户信息，注册时带手机号和验证码。
 */
public class WxLoginBean {
    private WxUserInfoBean wxUserInfo;
    private String phoneNumber;
    private String validCode;

    public void setWxUserInfo(WxUserInfoBean wxUserInfo) {
        this.wxUserInfo = wxUserInfo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    /**
     * 微信返回的用户信息。
     */
    public static class WxUserInfoBean {
        /**
         * The nested class has getters only, so its ids and nickname can be filled only by
         * reflection, such as JSON parsing, not by code here.
         */
        private String openid;
        private String unionid;
        private String nickname;

        public String getOpenid() {
            return openid;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
