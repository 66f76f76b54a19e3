/*
 * A FrameLayout that inflates check_btn and shows an image, a label and a red-dot badge, switching
 * the image and the label colour between an unchecked and a checked look. The attribute
 * constructor reads both images, both colours and the label from CheckButtonAttr before it
 * inflates. onFinishInflate then binds the child views and applies the unchecked look, so setCheck
 * and showPoint work only after it has run.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;

public class CheckButton extends FrameLayout {

    private Context context;

    /**
     * picCheck and checkColor are applied when unchecked, and picIsCheck and isCheckColor are
     * applied when checked.
     */
    private int picCheck;
    private int picIsCheck;
    private String txt;
    private int checkColor, isCheckColor;

    ImageView img_check;
    TextView tv_check,tv_red_point;

    /**
     * The framework calls onFinishInflate only when this view comes from XML, so this code-only
     * constructor calls it directly to bind the children. No attributes are read on this path, so
     * the label, image and colour fields keep their Java defaults.
     */
    public CheckButton(Context context) {
        super(context);
        init(context);
        onFinishInflate();
    }

    public CheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckButtonAttr);
        // When an attribute is absent, both pictures fall back to the launcher icon and both
        // colours fall back to colorPrimary; txt stays null if btnTxt is not set.
        picIsCheck = typedArray.getResourceId(R.styleable.CheckButtonAttr_btnIsCheckPic,R.mipmap.ic_launcher);
        picCheck = typedArray.getResourceId(R.styleable.CheckButtonAttr_btnCheckPic,R.mipmap.ic_launcher);
        checkColor = typedArray.getColor(R.styleable.CheckButtonAttr_btnCheckTxtColor,getResources().getColor(R.color.colorPrimary));
        isCheckColor = typedArray.getColor(R.styleable.CheckButtonAttr_btnIsCheckTxtColor,getResources().getColor(R.color.colorPrimary));
        txt = typedArray.getString(R.styleable.CheckButtonAttr_btnTxt);
        typedArray.recycle();
        init(context);
    }

    public CheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.check_btn,this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tv_check= (TextView) findViewById(R.id.tv_check);
        img_check= (ImageView) findViewById(R.id.img_check);
        tv_red_point= (TextView) findViewById(R.id.tv_red_point);
        tv_check.setText(txt);
        setCheck(false);
    }

    public void showPoint(boolean isShow){
        if(isShow){
            tv_red_point.setVisibility(VISIBLE);
        }else{
            tv_red_point.setVisibility(GONE);
        }
    }

    /**
     * The current choice is not stored anywhere, so callers must keep track of whether the button
     * is checked.
     */
    public void setCheck(boolean isCheck){
        if(isCheck){
            tv_check.setTextColor(isCheckColor);
            img_check.setImageResource(picIsCheck);
        }else {
            tv_check.setTextColor(checkColor);
            img_check.setImageResource(picCheck);
        }
    }

}
