/*
 * Has no state; an instance signals only by its type.
 */
package com.ralvetec.cymjoe.klez.bean;

public class RefreshApplyBean {
}
