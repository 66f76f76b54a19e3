/*
 * Exposes one int templateId through a getter only. It starts at 0.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 网页中选择的模板。
 */
public class SelectTemplateBean {
    private int templateId;

    public int getTemplateId() {
        return templateId;
    }
}
