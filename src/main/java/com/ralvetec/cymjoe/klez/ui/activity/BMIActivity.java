/*
 * Computes a body-mass index as the user types a height in centimetres and a weight, and for the
 * current user reports the final values when the screen closes. Each of the two TextWatchers reads
 * the other field, so editing either one recomputes weight / (height/100)² with two decimals, and
 * a zero in either field replaces the result with a fixed string resource. initView fills the
 * fields from intent extras after the watchers are attached, so prefilled values already produce a
 * BMI. A positive user id switches to a read-only layout and requests that user's health data;
 * with user id 0, onDestroy posts and uploads the entered values.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.RefreshMineBean;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserHealthEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;

import org.greenrobot.eventbus.EventBus;

public class BMIActivity extends BaseMvpActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.et_cm)
    EditText etCm;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.et_tz)
    EditText etTz;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_bmi)
    TextView tvBmi;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.tv_cm)
    TextView tvCm;
    @BindView(R.id.tv_tz)
    TextView tvTz;
    /**
     * Height in metres from the INTENT_M extra, shown in centimetres; dKG is the weight from
     * INTENT_KG.
     */
    private double dm;
    private double dKG;
    /**
     * Read from INTENT_ID with a default of 0; 0 means the screen edits the user's own data, and
     * only then does onDestroy send it anywhere.
     */
    long userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bmi;
    }

    @Override
    public void initView() {
        userId = getIntent().getLongExtra("INTENT_ID", 0);
        setStatusColor(android.graphics.Color.parseColor("#FF53A965"));
        etCm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String tz = etTz.getText().toString().trim();
                // A leading dot gets a "0" in front, so ".5" becomes "0.5" before parsing.
                String sg = s.toString().startsWith(".") ? "0" + s : s.toString();
                if (!ToolsUtil.isEmpty(sg) && !ToolsUtil.isEmpty(tz)) {
                    double dtz = Double.parseDouble(tz);
                    double dsg = Double.parseDouble(sg);
                    // Converts centimetres to metres. Example: weight 70 and height 175 give dsg
                    // 1.75, 70 / 3.0625 = 22.857, shown as "22.86".
                    dsg = dsg / 100;
                    double bmi = dtz / (dsg * dsg);
                    tvBmi.setText(String.format("%.2f", bmi));
                }
                // The zero checks run after the computation and overwrite its text, so a zero
                // height never shows the Infinity that 70 / 0.0 gives.
                if (!ToolsUtil.isEmpty(sg)) {
                    if (Double.parseDouble(sg) == 0) {
                        tvBmi.setText(getResources().getString(R.string.string_0));
                    }
                }
                if (!ToolsUtil.isEmpty(tz)) {
                    if (Double.parseDouble(tz) == 0) {
                        tvBmi.setText(getResources().getString(R.string.string_0));
                    }
                }
            }
        });
        etTz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The height comes from the other field, with the same leading-dot prefix the
                // height watcher uses.
                String sg = etCm.getText().toString().trim();
                sg = sg.startsWith(".") ? "0" + sg : sg;
                String tz = s.toString();
                if (!ToolsUtil.isEmpty(sg) && !ToolsUtil.isEmpty(tz)) {
                    /**
                     * 第一位不能等于“.”
                     */
                    if (tz.substring(0, 1).equals(".")) {
                        // setText runs this watcher again with "0.", which does not start with a
                        // dot, so it goes only one level deep.
                        etTz.setText("0.");
                        try {
                            if (!ToolsUtil.isEmpty(etTz.getText().toString().trim())) {
                                // Moves the cursor to the end so typing continues after "0.".
                                etTz.setSelection(etTz.getText().toString().trim().length());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Read again so that the parse below uses the replaced text.
                        tz = etTz.getText().toString().trim();
                    }
                    double dtz = Double.parseDouble(tz);
                    double dsg = Double.parseDouble(sg);
                    dsg /= 100;
                    double bmi = dtz / (dsg * dsg);
                    tvBmi.setText(String.format("%.2f", bmi));
                }
                if (!ToolsUtil.isEmpty(tz)) {
                    // When the height is empty the leading-dot rewrite above is skipped, so a lone
                    // "." reaches this parse; the catch shows the zero string instead of throwing.
                    try {
                        if (Double.parseDouble(tz) == 0) {
                            tvBmi.setText(getResources().getString(R.string.string_0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvBmi.setText(getResources().getString(R.string.string_0));
                    }
                }
                if (!ToolsUtil.isEmpty(sg)) {
                    if (Double.parseDouble(sg) == 0) {
                        tvBmi.setText(getResources().getString(R.string.string_0));
                    }
                }
            }
        });
        // Both extras default to 0.0, and the checks below treat 0 as not supplied.
        dm = getIntent().getDoubleExtra("INTENT_M", 0.0);
        dKG = getIntent().getDoubleExtra("INTENT_KG", 0.0);
        if (dKG != 0) {
            LogUtil.d("KKKSADAS", dKG + "");
            etTz.setText(dKG + "");
            tvTz.setText(dKG + "");
        }
        // Metres become whole centimetres: 1.75 gives 175. Setting etCm also fires its watcher,
        // which computes the BMI once both fields are filled.
        if (dm != 0.0) {
            // Rounds to whole centimetres.
            etCm.setText(Math.round(100 * dm) + "");
            tvCm.setText(Math.round(100 * dm) + "");
        }
        // When viewing another user, the edit fields and the ll block are hidden and the plain
        // text views show only the values passed in the extras.
        if (userId>0){
            ll.setVisibility(View.GONE);
            etCm.setVisibility(View.GONE);
            etTz.setVisibility(View.GONE);
            tvCm.setVisibility(View.VISIBLE);
            tvTz.setVisibility(View.VISIBLE);
            MineApi.getInstance().getOtherUsersHealth(userId, new HttpObserver<UserHealthEntity>() {
                @Override
                public void onSuccess(UserHealthEntity value) {

                }

                @Override
                public void onFail(Throwable e) {

                }
            });
        }
    }

    @Override
    public void initData() {
        setHtml(tv_msg
                , getResources().getString(R.string.string_bmi_1)
                , getResources().getString(R.string.string_bmi_2)
                , getResources().getString(R.string.string_bmi_3));
    }

    private void setHtml(TextView tv
            , String string
            , String string2
            , String string3) {
        // Builds two bulleted lines with green bullets. The third string follows the second on the
        // same line and is coloured the same green.
        String textString = " <font color=\"#53A965\">•</font>" + string + "<br/>" + " <font color=\"#53A965\">•</font>" + string2 + " <font color=\"#53A965\">" + string3 + "</font>";
        tv.setText(Html.fromHtml(textString));
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @OnClick({R.id.img_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only the user's own data is sent back. The event is posted even when a value is zero,
        // but the server update needs both values nonzero. Both send weight * 1000:
        // 65.7 gives 65700.
        if(userId == 0){
            String cm = etCm.getText().toString().trim();
            String tz = etTz.getText().toString().trim();
            if (!ToolsUtil.isEmpty(cm) && !ToolsUtil.isEmpty(tz)) {
                double height = Double.parseDouble(cm.startsWith(".") ? "0" + cm : cm);
                double weight = Double.parseDouble(tz);
                EventBus.getDefault().post(new RefreshMineBean(height, weight * 1000));
                if (height != 0 && weight != 0) {
                    // The height is truncated, while the weight is rounded after scaling: 175.9 cm
                    // is sent as 175, and 65.7 kg as 65700.
                    MineApi.getInstance().updateBmi((int) height, (int) Math.round(weight * 1000), new HttpObserver<String>() {
                        @Override
                        public void onSuccess(String value) {
                        }

                        @Override
                        public void onFail(Throwable e) {
                        }
                    });
                }
            }
        }
        // super.onDestroy runs last, after the fields have been read.
        super.onDestroy();
    }
}
