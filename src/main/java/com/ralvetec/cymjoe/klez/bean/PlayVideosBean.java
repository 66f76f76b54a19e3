/*
 * Carries one immutable boolean flag, set at construction and read through isPlay.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 开始播放课程视频事件。
 */
public class PlayVideosBean {
    private boolean play;

    public PlayVideosBean(boolean play) {
        this.play = play;
    }

    public boolean isPlay() {
        return play;
    }
}
