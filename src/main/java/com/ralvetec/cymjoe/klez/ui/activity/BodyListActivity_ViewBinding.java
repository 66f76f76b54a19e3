/*
 * Binds the activity's views for ButterKnife. The constructor finds each view by id under the
 * given root, casts it to the field's type, assigns it to the activity and attaches debouncing
 * click listeners that route four views to onViewClicked. unbind reverses this by nulling the
 * activity's fields and detaching those listeners, after which the binding cannot be used again.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.widget.BackView;

public class BodyListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private BodyListActivity target;

    /**
     * The four clickable views are kept here only so unbind can remove their listeners.
     */
    private View imgBackView;
    private View llMorningPulseView;
    private View llBmiView;
    private View llBloodView;

    public BodyListActivity_ViewBinding(BodyListActivity target) {
        // Uses the window's decor view as the search root, so the content layout must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public BodyListActivity_ViewBinding(final BodyListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks until the accepted one has
        // been handled, then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handlers are found and cast in a single call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
        target.tvCmNum = Utils.findRequiredViewAsType(source, R.id.tv_cm_num, "field 'tvCmNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_morning_pulse, "field 'llMorningPulse' and method 'onViewClicked'");
        target.llMorningPulse = Utils.castView(view, R.id.ll_morning_pulse, "field 'llMorningPulse'", LinearLayout.class);
        llMorningPulseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBmiNum = Utils.findRequiredViewAsType(source, R.id.tv_bmi_num, "field 'tvBmiNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_bmi, "field 'llBmi' and method 'onViewClicked'");
        target.llBmi = Utils.castView(view, R.id.ll_bmi, "field 'llBmi'", LinearLayout.class);
        llBmiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvXyNum = Utils.findRequiredViewAsType(source, R.id.tv_xy_num, "field 'tvXyNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_blood, "field 'llBlood' and method 'onViewClicked'");
        target.llBlood = Utils.castView(view, R.id.ll_blood, "field 'llBlood'", LinearLayout.class);
        llBloodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.backView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'backView'", BackView.class);
        // These three are plain View fields, so no cast is needed.
        target.viewMeasure = Utils.findRequiredView(source, R.id.view_measure, "field 'viewMeasure'");
        target.viewBmi = Utils.findRequiredView(source, R.id.view_bmi, "field 'viewBmi'");
        target.viewBlood = Utils.findRequiredView(source, R.id.view_blood, "field 'viewBlood'");
    }

    @Override
    public void unbind() {
        BodyListActivity target = this.target;
        // A second call throws IllegalStateException instead of failing later on null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.tvTitle = null;
        target.tvDelete = null;
        target.imgRight = null;
        target.rlToolbar = null;
        target.tvCmNum = null;
        target.llMorningPulse = null;
        target.tvBmiNum = null;
        target.llBmi = null;
        target.tvXyNum = null;
        target.llBlood = null;
        target.backView = null;
        target.viewMeasure = null;
        target.viewBmi = null;
        target.viewBlood = null;

        // Listeners are cleared so the views no longer reference the activity through them.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        llMorningPulseView.setOnClickListener(null);
        llMorningPulseView = null;
        llBmiView.setOnClickListener(null);
        llBmiView = null;
        llBloodView.setOnClickListener(null);
        llBloodView = null;
    }
}
