package com.tencent.connect.auth;

/**
 * Stand-in for the QQ SDK (com.tencent.connect), which no registry serves: only what the app calls.
 * Once set, the open id and access token of a QQ session.
 */
public class QQToken {
    private String openId;
    private String accessToken;
    /** expiry time in ms, 0 when there is no token */
    private long expireTime;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * @param expiresIn seconds from now, as the sign-in answer gives it
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (Exception ignored) {
            // 无效的有效期按已过期处理
        }
        this.expireTime = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
    }

    public boolean isSessionValid() {
        return accessToken != null && accessToken.length() > 0
                && openId != null && openId.length() > 0
                && System.currentTimeMillis() < expireTime;
    }
}
