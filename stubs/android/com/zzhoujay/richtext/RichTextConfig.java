package com.zzhoujay.richtext;

/*
 * Stand-in for RichText (com.zzhoujay.richtext), which no registry serves: only what the app calls.
 */

import android.widget.TextView;

/**
 * RichText.from(text) 之后的设置，into(textView) 显示
 */
public class RichTextConfig {

    private final String source;
    private Object tag;

    RichTextConfig(String source) {
        this.source = source;
    }

    /**
     * 图片加载归到 tag 名下（通常是 Activity / Fragment），RichText.clear(tag) 时取消
     */
    public RichTextConfig bind(Object tag) {
        this.tag = tag;
        return this;
    }

    public RichText into(TextView textView) {
        return RichText.show(source, tag, textView);
    }
}
