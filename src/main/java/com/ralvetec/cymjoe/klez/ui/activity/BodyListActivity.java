/*
 * Shows three body readings (morning pulse, BMI and blood pressure) and opens a detail screen for
 * each. When the intent carries a positive INTENT_ID, initView fetches the values with
 * MineApi.getOtherUserHealth and fills the views in the callback. Otherwise it shows the strings
 * passed as intent extras. The fields m and kg carry the scaled height and weight on to the BMI
 * screen, and an EventBus RefreshMineBean event rewrites them and the BMI text. The EventBus
 * registration made in initView is removed in onDestroy.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.RefreshMineBean;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.OtherUserEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BodyListActivity extends BaseMvpActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_cm_num)
    TextView tvCmNum;
    @BindView(R.id.ll_morning_pulse)
    LinearLayout llMorningPulse;
    @BindView(R.id.tv_bmi_num)
    TextView tvBmiNum;
    @BindView(R.id.ll_bmi)
    LinearLayout llBmi;
    @BindView(R.id.tv_xy_num)
    TextView tvXyNum;
    @BindView(R.id.ll_blood)
    LinearLayout llBlood;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.view_blood)
    View viewBlood;
    @BindView(R.id.view_bmi)
    View viewBmi;
    @BindView(R.id.view_measure)
    View viewMeasure;
    /**
     * Display strings for the three readings; sys and dia are set only in the fetch callback,
     * where they are joined into blood.
     */
    String morningPulse, bmi, blood,sys,dia;
    /**
     * Height and weight as handed to BMIActivity; 0.0 when the intent lacks them, later replaced
     * by the fetch callback or by refresh.
     */
    private double m, kg;
    /**
     * 0 when no INTENT_ID is supplied, which selects the branch that shows the intent extras and
     * keeps the id out of the outgoing intents.
     */
    long userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_body_list;
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        // Registered first so refresh can receive RefreshMineBean events for the life of the
        // screen; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        setStatusBarDarkIcon(true);
        morningPulse = getIntent().getStringExtra("INTENT_MORNING_PULSE");
        bmi = getIntent().getStringExtra("INTENT_BMI");
        blood = getIntent().getStringExtra("INTENT_BLOOD");
        m = getIntent().getDoubleExtra("INTENT_M", 0.00);
        kg = getIntent().getDoubleExtra("INTENT_KG", 0.00);
        userId = getIntent().getLongExtra("INTENT_ID", 0l);
        if (userId>0){
            showLoading();
            MineApi.getInstance().getOtherUserHealth(userId, new HttpObserver<OtherUserEntity>() {
                @Override
                public void onSuccess(OtherUserEntity value) {
                    hintLoading();
                    // A zero pulse is shown as the R.string.string_ placeholder rather than as 0.
                    if (value.getTodayPulse() == 0) {
                        morningPulse = getResources().getString(R.string.string_);
                    } else {
                        morningPulse = value.getTodayPulse() + "";
                    }

                    // Height is divided by 100 and weight by 1000; for example 175 and 70000 give
                    // 1.75 and 70.0, a ratio of about 22.86.
                    double dcm = value.getUserHealth().getBodyHeight() / 100f;
                    double dtz = value.getUserHealth().getBodyWeight() / 1000f;
                    // The computed ratio only decides whether a value is shown; the text itself is
                    // the server's getBmi, not this ratio.
                    if (dtz / (dcm * dcm) > 0) {
                        bmi = value.getUserHealth().getBmi() + "";
                    } else {
                        bmi = getResources().getString(R.string.string_);
                    }
                    m = dcm;
                    kg = dtz;
                    // Each pressure part falls back to the placeholder on its own, so a systolic
                    // of 120 with a zero diastolic gives 120, a slash and the placeholder.
                    if (value.getSystolicPressure() == 0) {
                        sys = getResources().getString(R.string.string_);
                    } else {
                        sys = value.getSystolicPressure()+"";
                    }
                    if (value.getDiastolicPressure() == 0) {
                        dia = getResources().getString(R.string.string_);
                    } else {
                        dia = value.getDiastolicPressure()+"";
                    }
                    blood = sys+"/"+dia;
                    tvBmiNum.setText(bmi);
                    tvXyNum.setText(blood);
                    tvCmNum.setText(morningPulse);
                    tvTitle.setText("身体数据");

                    // Each reminder dot follows its server flag; onViewClicked hides the dot again
                    // when its row is opened.
                    if (value.isRemindForBlood()){
                        viewBlood.setVisibility(View.VISIBLE);
                    }else {
                        viewBlood.setVisibility(View.GONE);
                    }
                    if (value.isRemindForBMI()){
                        viewBmi.setVisibility(View.VISIBLE);
                    }else {
                        viewBmi.setVisibility(View.GONE);
                    }
                    if (value.isRemindForPulse()){
                        viewMeasure.setVisibility(View.VISIBLE);
                    }else {
                        viewMeasure.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    // On failure only the loading indicator is dismissed; none of the text views
                    // are filled.
                    hintLoading();
                }
            });
        }else {
            // Without an id the extras are shown unchanged and the reminder dots keep their layout
            // visibility.
            tvBmiNum.setText(bmi);
            tvXyNum.setText(blood);
            tvCmNum.setText(morningPulse);
            tvTitle.setText("身体数据");
        }

    }


    @Override
    public void initData() {

    }


    /**
     * Each row forwards INTENT_ID only when an id is set, so without one the opened screen
     * receives no id extra.
     */
    @OnClick({R.id.img_back, R.id.ll_morning_pulse, R.id.ll_bmi, R.id.ll_blood})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_morning_pulse:
                Intent intentMorning = new Intent(mContext, MeasureListActivity.class);
                if (userId>0){
                    intentMorning.putExtra("INTENT_ID", userId);
                }
                // The reminder dot is hidden as soon as its row is opened.
                viewMeasure.setVisibility(View.GONE);
                startActivity(intentMorning);
                break;
            case R.id.ll_bmi:
                Intent intentBmi = new Intent(mContext, BMIActivity.class);
                if (userId>0){
                    intentBmi.putExtra("INTENT_ID", userId);
                }
                intentBmi.putExtra("INTENT_M", m);
                intentBmi.putExtra("INTENT_KG", kg);
                // BMIActivity starts only when ToolsUtil.isFastClick() returns true, but the dot
                // on the next line is hidden either way.
                if (ToolsUtil.isFastClick()) {
                    startActivity(intentBmi);
                }
                viewBmi.setVisibility(View.GONE);
                break;
            case R.id.ll_blood:
                viewBlood.setVisibility(View.GONE);
                Intent intentBlood = new Intent(mContext, BloodPressureRecordActivity.class);
                if (userId>0){
                    intentBlood.putExtra("INTENT_ID", userId);
                }
                startActivity(intentBlood);
                break;
        }
    }

    @Subscribe
    public void refresh(RefreshMineBean bean) {
        // Unlike the fetch callback, which shows the server's BMI, this recomputes it locally and
        // formats it to two decimals; height 175 and weight 70000 give 22.86.
        m = bean.getHeight() / 100.0;
        kg = bean.getWeight() / 1000.0;
        double bmiValue = kg / (m * m);
        // A zero height makes the ratio infinite, or NaN when the weight is also zero; NaN fails
        // the > 0 test and infinity is caught explicitly, so both show the placeholder.
        if (bmiValue > 0 && !Double.isInfinite(bmiValue)) {
            tvBmiNum.setText(String.format("%.2f", bmiValue));
        } else {
            tvBmiNum.setText(getResources().getString(R.string.string_));
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onError(Throwable throwable) {

    }
}
