package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.TopicDetailActivity;

/**
 * Span that colours its text and, when tapped, opens TopicDetailActivity for the stored topic id.
 */
public class TopicClickableSpan extends ClickableSpan {
    Context context;
    String text;
    long topicId;

    public TopicClickableSpan(String text, Context context, long topicId) {
        this.text = text;
        this.context = context;
        this.topicId = topicId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Same colour as ActiveClickableSpan, without the underline.
        if (ds != null)
            ds.setColor(context.getResources().getColor(R.color.color_gz_red));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("INTENT_ID", topicId);
        context.startActivity(intent);
    }
}
