/*
 * Custom FrameLayout that shows a placeholder title for a search query and can expand a panel with
 * a name field for creating a topic. Child views are looked up in onFinishInflate, so setTitle,
 * setStartCreate and getEt must only run after inflation. The startCreate flag splits the create
 * button's behavior: before it is set, a click animates the title away and the panel open, and
 * after that, clicks go to the create listener. A separate type row forwards its clicks to a
 * drop-menu listener.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class TopicView extends FrameLayout implements View.OnClickListener {
    public EditText et_name;
    public TextView tv_create, tv_type, tv_title;
    public LinearLayout ll_type, ll_create;
    OnTopicCreateClickListener onTopicCreateClickListener;
    OnShowDropListener onShowDropListener;
    ViewGroup.LayoutParams titleParams;
    Context context;
    public TopicView(Context context) {
        super(context);
        init(context);
    }
    /**
     * startCreate is false until showCreate's animation ends or setStartCreate(true) is called,
     * and onClick reads it to decide what tv_create does.
     */
    boolean equaleName = false;
    boolean startCreate = false;

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Returns the name field's text with leading and trailing whitespace removed, so input of only
     * spaces comes back as an empty string.
     */
    public String getEt() {
        return et_name.getText().toString().trim();
    }

    public TopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates the layout with this view as parent, so the layout's views become this
        // FrameLayout's children.
        LayoutInflater.from(context).inflate(R.layout.layout_topic_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Lookups run here rather than in init, after inflation has finished, and every public
        // view field stays null until this method has run.
        et_name = (EditText) findViewById(R.id.et_name);
        tv_create = findViewById(R.id.tv_create);
        tv_type = findViewById(R.id.tv_type);
        tv_title = findViewById(R.id.tv_title);
        ll_type = findViewById(R.id.ll_type);
        ll_create = findViewById(R.id.ll_create);
        tv_create.setOnClickListener(this);
        // Captured only once; setStartCreate(false) uses it only as a non-null check before
        // restoring the title to wrap its content.
        if (titleParams == null) titleParams = tv_title.getLayoutParams();
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the name resets the panel to WRAP_CONTENT, so it can grow to fit its
                // content instead of keeping the fixed or animated height it was given.
                ViewGroup.LayoutParams params = ll_create.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ll_create.setLayoutParams(params);
            }
        });
        ll_type.setOnClickListener(this);
    }

    public void setOnTopicCreateClickListener(OnTopicCreateClickListener onTopicCreateClickListener) {
        this.onTopicCreateClickListener = onTopicCreateClickListener;
    }

    /**
     * Kept so the name field can be prefilled with the same query once the create panel has
     * opened.
     */
    String query = "";

    public void setTitle(String query) {
        tv_title.setText("暂无#" + query + "#相关话题");
        this.query = query;
    }

    /**
     * Jumps straight to either end state with no animation: true gives the panel a fixed dp_136
     * height, hides the title and opens the keyboard; false collapses the panel to 0 and lets the
     * title wrap again.
     */
    public void setStartCreate(boolean startCreate) {
        this.startCreate = startCreate;
        if (startCreate) {
            ViewGroup.LayoutParams params = ll_create.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(R.dimen.dp_136);
            ll_create.setLayoutParams(params);
            ViewGroup.LayoutParams titleLp = tv_title.getLayoutParams();
            titleLp.height = 0;
            tv_title.setLayoutParams(titleLp);
            // The keyboard is requested 200 ms later, after the height changes have had a chance
            // to be laid out.
            new Handler().postDelayed(() -> {
                ToolsUtil.showInput(et_name, (Activity) context);
            }, 200);
        } else {
            if (titleParams != null) {
                ViewGroup.LayoutParams params1 = tv_title.getLayoutParams();
                params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tv_title.setLayoutParams(params1);
            }
            ViewGroup.LayoutParams params = ll_create.getLayoutParams();
            params.height = 0;
            ll_create.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the type row and the create button register this view as their click listener, so
        // only those two ids are handled.
        int id = view.getId();
        if (id == R.id.ll_type) {
            showDropMenu();
        } else if (id == R.id.tv_create) {
            if (startCreate) {
                if (onTopicCreateClickListener != null)
                    onTopicCreateClickListener.onCreateClick(view);
            } else {
                showCreate();
            }
        }
    }

    public interface OnTopicCreateClickListener {
        void onCreateClick(View view);
    }

    public void setOnShowDropListener(OnShowDropListener onShowDropListener) {
        this.onShowDropListener = onShowDropListener;
    }

    private void showDropMenu() {
        if (onShowDropListener != null) onShowDropListener.onShowClick();
    }

    public interface OnShowDropListener {
        void onShowClick();
    }

    private void showCreate() {
        tv_create.setText("确认创建");
        tv_create.setTextColor(Color.parseColor("#459DFC"));
        // tv_create stays unclickable for the whole animation, so a second tap cannot start a
        // second animation or reach the create listener early.
        tv_create.setClickable(false);
        tv_title.post(() -> {
            tv_title.setText("");
            // Read in the same posted step as the text clear, before a new layout pass, so this is
            // the title's last laid-out height.
            titleHeight = tv_title.getHeight();
            ll_create.post(() -> {
                // Example: with titleHeight 60 and dp_80 at 240 px, the animator runs from 0 to
                // 300; at 30 the title and panel are both 30, and from 60 on the title stays at 0
                // while the panel keeps growing to 300.
                int maxHeight = titleHeight + getResources().getDimensionPixelOffset(R.dimen.dp_80);
                LogUtil.d("KKSADAS1231", titleHeight + "\n" + maxHeight);
                ValueAnimator animator = ValueAnimator.ofInt(0, maxHeight);
                animator.setDuration(500);
                // Collapse the title while expanding the create panel
                animator.addUpdateListener(valueAnimator -> {
                    int currentAnimatorValue = (int) valueAnimator.getAnimatedValue();
                    int currentTitleHeight = titleHeight - currentAnimatorValue;
                    // Animated values pass titleHeight after the title is fully collapsed, so a
                    // negative height is clamped to 0.
                    if (currentTitleHeight < 0) currentTitleHeight = 0;
                    ViewGroup.LayoutParams params = tv_title.getLayoutParams();
                    params.height = currentTitleHeight;
                    tv_title.setLayoutParams(params);
                    ViewGroup.LayoutParams params1 = ll_create.getLayoutParams();
                    params1.height = currentAnimatorValue;
                    ll_create.setLayoutParams(params1);
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // A non-empty query is copied into the name field with the cursor placed
                        // at its end; an empty query leaves the field as it was.
                        if (!ToolsUtil.isEmpty(query)){
                            et_name.setText(query);
                            et_name.setSelection(query.length());
                        }
                        // The button is re-enabled and startCreate set together, so the next tap
                        // calls onTopicCreateClickListener instead of running showCreate again.
                        tv_create.setClickable(true);
                        startCreate = true;
                        new Handler().postDelayed(() -> {
                            ToolsUtil.showInput(et_name, (Activity) context);
                        }, 200);
                    }
                });
                animator.start();
            });
        });
    }

    /**
     * Written by showCreate before the animation starts and read on every animation frame.
     */
    int titleHeight;

}
