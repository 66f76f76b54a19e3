/*
 * Shows a span of text in the app's red colour. Tapping it opens ActiveDetailActivity for the
 * activity id given at construction, passed as the long extra "INTENT_ID".
 */
package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.ui.activity.ActiveDetailActivity;

public class ActiveClickableSpan extends ClickableSpan {
    Context context;
    String text;
    long activityId;
    public ActiveClickableSpan(String text, Context context,long activityId){
        this.text = text;
        this.context = context;
        this.activityId=activityId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if(ds!= null)
            ds.setColor(context.getResources().getColor(R.color.color_gz_red));
    }

    @Override
    public void onClick(View view) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context given to the constructor should be an
        // Activity rather than the application context.
        Intent intent = new Intent();
        intent.setClass(context, ActiveDetailActivity.class);
        intent.putExtra("INTENT_ID",activityId);
        context.startActivity(intent);
    }
}
