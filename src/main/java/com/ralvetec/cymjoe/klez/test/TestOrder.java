/*
 * Orders ChatTestBean items by num, largest first.
 */
package com.ralvetec.cymjoe.klez.test;

import java.util.Comparator;

public class TestOrder implements Comparator<ChatTestBean> {
    @Override
    public int compare(ChatTestBean o1, ChatTestBean o2) {
        return o2.getNum() - o1.getNum();
    }
}
