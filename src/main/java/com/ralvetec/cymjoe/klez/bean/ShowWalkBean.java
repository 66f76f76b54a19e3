package com.ralvetec.cymjoe.klez.bean;

/**
 * 切换到行走页事件，只用类型本身传递信号。
 */
public class ShowWalkBean {
}
