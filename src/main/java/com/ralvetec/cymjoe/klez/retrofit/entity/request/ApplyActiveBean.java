/*
 * Pairs an activity id with the application details for it.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

public class ApplyActiveBean {

    /**
     * activityId : 101
     * applyInfo : [{"idx":376358146220641200,"value":"Anti-USD of Article 226 167","apkey":"营养素摄入 Nutrients Intake"},{"idx":376698887411320400,"value":"New Publication 26","apkey":"营养素摄入criteria"}]
     */

    private long activityId;
    /**
     * Although the sample above shows a JSON array, the field is a single String, so callers must
     * encode the list to text themselves and it is carried as one string value.
     */
    private String  applyInfo;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(String applyInfo) {
        this.applyInfo = applyInfo;
    }
}
