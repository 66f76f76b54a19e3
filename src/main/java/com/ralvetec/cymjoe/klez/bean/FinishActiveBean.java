package com.ralvetec.cymjoe.klez.bean;

/**
 * 活动结束事件，只用类型本身传递信号。
 */
public class FinishActiveBean {
}
