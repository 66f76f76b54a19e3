package com.ralvetec.cymjoe.klez.step.lib;

/**
 * 计步回调
 */
public interface OnStepCounterListener {

    /**
     * 步数变化，step 是今天累计的步数
     */
    void onChangeStepCounter(int step);

    /**
     * 跨天，步数清零
     */
    void onStepCounterClean();
}
