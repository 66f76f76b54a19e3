/*
 * Describes an app version record: an int status and app type, plus content, app url and version
 * text. The three string getters return an empty string whenever ToolsUtil.isEmpty judges the
 * stored field empty, and the field itself otherwise.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class VersionEntity {

    /**
     * status : 1
     * appContent : 版本更新测试
     * appType : 1
     * version : 1.1.6.6
     */

    private int status;
    private String appContent;
    /**
     * Not in the sample above, but read through the same empty-string fallback as the other text
     * fields.
     */
    private String appUrl;
    private int appType;
    private String version;

    /**
     * The int fields get no such guard and read 0 when never set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAppContent() {
        if (ToolsUtil.isEmpty(appContent)){
            return "";
        }
        return appContent;
    }

    public void setAppContent(String appContent) {
        this.appContent = appContent;
    }

    public String getAppUrl() {
        if (ToolsUtil.isEmpty(appUrl)){
            return "";
        }
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getVersion() {
        if (ToolsUtil.isEmpty(version)){
            return "";
        }
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
