/*
 * Back button bar that inflates back_view, shows an icon and optional text, and passes taps on the
 * whole view to an OnBackClickListener. The two-argument constructor reads the BackViewAttr
 * attributes, and onFinishInflate applies them once the child views exist.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

/**
 * 通用返回button
 */
public class BackView extends FrameLayout implements View.OnClickListener {

    private TextView tv_back;
    private ImageView img_back;

    Context context;

    /**
     * 左侧按钮图片
     */
    int backIcon;

    /**
     * 设置颜色
     */
    int txtColor;

    String txt;

    public BackView(Context context) {
        super(context);

        init(context);
    }

    /**
     * Only this constructor reads XML attributes, with defaults ic_back_black and text_black. The
     * other two leave backIcon and txtColor at 0 and txt null.
     */
    public BackView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BackViewAttr);
        backIcon = array.getResourceId(R.styleable.BackViewAttr_backIcon, R.mipmap.ic_back_black);
        txtColor = array.getColor(R.styleable.BackViewAttr_backTxtColor, getResources().getColor(R.color.text_black));
        txt = array.getString(R.styleable.BackViewAttr_backTxt);
        array.recycle();

        init(context);
    }

    public BackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.back_view, this);
    }

    OnBackClickListener onBackClickListener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views are found here rather than in init, so setColor and setLeftImg need this to
        // have run first. Until then tv_back and img_back are null.
        tv_back = (TextView) findViewById(R.id.tv_back);
        img_back = (ImageView) findViewById(R.id.img_back);

        img_back.setImageResource(backIcon);
        tv_back.setTextColor(txtColor);

        // The layout's own text is replaced only when ToolsUtil.isEmpty reports txt as non-empty.
        if (!ToolsUtil.isEmpty(txt)) {
            tv_back.setText(txt);
        }

        // The listener covers this whole view, so onClick receives this BackView as v.
        setOnClickListener(this);
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    /**
     * 设置字体的颜色
     */
    public void setColor(int color) {
        tv_back.setTextColor(color);
    }

    /**
     * 设置左侧的图片
     */
    public void setLeftImg(int icon_back_white) {
        img_back.setImageResource(icon_back_white);
    }

    public interface OnBackClickListener {
        void onCLick(View v);
    }

    @Override
    public void onClick(View v) {
        if (onBackClickListener != null) {
            onBackClickListener.onCLick(v);
        }
    }
}
