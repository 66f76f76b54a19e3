/*
 * A compound view that inflates item_sign_btn into itself and forwards its setters to the inflated
 * children: the ll_bg container, the week label, the tv_jf_sign text and the img_jf_sign image.
 * The child references are filled during construction, so the setters can be called as soon as the
 * view exists. Each setter writes straight to one child view and needs that child's id to be
 * present in the layout.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;

public class SignJFWidget extends FrameLayout {
    TextView tv_jf_sign, tv_week;
    ImageView img_jf_sign;
    Context context;
    LinearLayout ll_bg;

    public SignJFWidget(Context context) {
        super(context);
        init(context);
    }

    public SignJFWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignJFWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Passing this as the parent attaches the layout's views as children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.item_sign_btn, this);
        tv_jf_sign = (TextView) findViewById(R.id.tv_jf_sign);
        tv_week = (TextView) findViewById(R.id.tv_week);
        img_jf_sign = (ImageView) findViewById(R.id.img_jf_sign);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
    }

    /**
     * The child views are first looked up in init, which every constructor calls. The framework
     * calls this only for XML inflation, where the lookups are repeated.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tv_jf_sign = (TextView) findViewById(R.id.tv_jf_sign);
        tv_week = (TextView) findViewById(R.id.tv_week);
        img_jf_sign = (ImageView) findViewById(R.id.img_jf_sign);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
    }

    public void setBg(Drawable drawable) {
        ll_bg.setBackground(drawable);
    }

    public void setTvWeekMsg(String msg) {
        tv_week.setText(msg);
    }

    /**
     * Takes a resolved color value such as 0xFF000000, not a color resource id.
     */
    public void setTvWeekColoc(int coloc) {
        tv_week.setTextColor(coloc);
    }

    public void setJFMsg(String msg) {
        tv_jf_sign.setText(msg);
    }

    /**
     * id must be a drawable resource id; for a Drawable object, use setBg on the container
     * instead.
     */
    public void setImgJfSign(int id) {
        img_jf_sign.setImageResource(id);
    }
}
