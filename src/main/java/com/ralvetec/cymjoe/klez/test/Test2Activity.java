/*
 * Builds one TextView line that mixes plain text with two clickable runs, one made with
 * TopicClickableSpan and one with ActiveClickableSpan. Each span covers its whole string. The
 * pieces are appended in display order, and LinkMovementMethod is then set so taps reach the
 * spans.
 */
package com.ralvetec.cymjoe.klez.test;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.ActiveClickableSpan;
import com.ralvetec.cymjoe.klez.utils.TopicClickableSpan;

public class Test2Activity extends AppCompatActivity {
    @BindView(R.id.tv)
    TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test3);
        // This binds tv to R.id.tv. The textView local below refers to that same view.
        ButterKnife.bind(this);
        TextView textView = (TextView)this.findViewById(R.id.tv);
        String topicText = "@cymjoe:";

        String activeText = "\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8";
        SpannableString topicSpan = new SpannableString(topicText);
        SpannableString activeSpan = new SpannableString(activeText);
        // The span covers the whole topic string from 0 to its length. INCLUSIVE_EXCLUSIVE means
        // text inserted at the start would join the span, but text added at the end would not.
        topicSpan.setSpan(new TopicClickableSpan(topicText,this,1),0,topicText.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        activeSpan.setSpan(new ActiveClickableSpan(activeText,this,1),0,activeText.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // setText replaces any earlier content. Each append then adds after it, so the order of
        // these calls is the order shown on screen.
        textView.setText("哈哈");
        textView.append(topicSpan);
        textView.append("你是谁你谁你是谁你谁你是谁你谁");
        textView.append(activeSpan);
        textView.append("你是谁你谁你是谁你谁你是谁你谁你是谁你谁你是谁你谁");


        // Without a movement method such as LinkMovementMethod, ClickableSpan instances would be
        // drawn but would not get tap events.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void main(String[] args){

    }
}
