/*
 * Bundles a del flag, an int position and a ReleaseTopicBean, all required by the only
 * constructor. Each can be changed later through its setter.
 */
package com.ralvetec.cymjoe.klez.bean;

public class RemoveDataBean {
    /**
     * del and bean are package-private, so code in this package can change them without the
     * setters; position is private.
     */
    boolean del;
    private int position;
    ReleaseTopicBean bean;

    public RemoveDataBean(boolean del, int position,ReleaseTopicBean bean) {
        this.del = del;
        this.position = position;
        this.bean = bean;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ReleaseTopicBean getBean() {
        return bean;
    }

    public void setBean(ReleaseTopicBean bean) {
        this.bean = bean;
    }
}
