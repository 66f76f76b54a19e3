/*
 * Holds a property name and its value, both as strings; MineApi.updateProperty2 fills it and sends
 * it as JSON to change one user property.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

public class UpdatePropertyBean {

    /**
     * userProperty : userGender
     * value : 1
     */

    private String userProperty;
    private String value;

    public String getUserProperty() {
        return userProperty;
    }

    public void setUserProperty(String userProperty) {
        this.userProperty = userProperty;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
