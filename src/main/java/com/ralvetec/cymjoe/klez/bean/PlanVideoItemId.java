/*
 * Wraps one long item id, fixed at construction and read back through getItemId.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 计划中当前视频项的 id。
 */
public class PlanVideoItemId {
    private long itemId;

    public PlanVideoItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getItemId() {
        return itemId;
    }
}
