package com.ralvetec.cymjoe.klez.receiver;

/**
 * 推送消息用的小工具
 */
public class ExampleUtil {

    /**
     * null、空串和只有空白都算空
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
