/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.ralvetec.cymjoe.klez.bean;

public class ShowShareBean {
}
