/*
 * Has no fields or methods, so an instance can signal only by its type.
 */
package com.ralvetec.cymjoe.klez.bean;

public class CreateTopicBean {
}
