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
        ButterKnife.bind(this);
        TextView textView = (TextView)this.findViewById(R.id.tv);
        String ttt = "@cymjoe:";

        String sss = "\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8";
        SpannableString spanttt = new SpannableString(ttt);
        SpannableString spansss = new SpannableString(sss);
        // The span covers the whole string, from 0 up to but not including its length. With
        // INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span and text inserted at the
        // end does not.
        spanttt.setSpan(new TopicClickableSpan(ttt,this,1),0,ttt.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spansss.setSpan(new ActiveClickableSpan(sss,this,1),0,sss.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // setText comes first and the appends keep their order. Each appended SpannableString
        // keeps its span.
        textView.setText("哈哈");
        textView.append(spanttt);
        textView.append("你是谁你谁你是谁你谁你是谁你谁");
        textView.append(spansss);
        textView.append("你是谁你谁你是谁你谁你是谁你谁你是谁你谁你是谁你谁");


        // Without LinkMovementMethod the clickable spans get no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void main(String[] args){

    }
}
