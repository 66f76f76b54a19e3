package com.ralvetec.cymjoe.klez.bean;

/**
 * 行走时长记录。
 */
public class WalkTimeEntity {
}
