/*
 * Follow states between users: each following the other, or one-way only.
 */
package com.ralvetec.cymjoe.klez.enump;

public enum SubscribeStatusEnum {
    EACH_OTHER,//相互关注
    SUBSCRIBE//关注
}
