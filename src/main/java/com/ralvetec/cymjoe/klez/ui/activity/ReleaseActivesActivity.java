/*
 * Collects the fields for creating or editing an activity and passes them to
 * ReleaseActivesPresenter, which reads each value back through the contract getters near the end
 * of the class. Click handlers, pickers and the map event fill plain string and flag fields. When
 * editing, fillForm seeds those same fields from the JSON passed in the intent. On submit,
 * checkForm validates the form, post uploads a local cover through TencentUtils when no cover
 * address exists yet, and submit then calls update or create depending on editEntity. Presenter
 * callbacks end the flow: onSuccess posts a refresh event and closes the screen, while onError
 * hides the loading state.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.ChooseMapBean;
import com.ralvetec.cymjoe.klez.bean.RefreshActiveBean;
import com.ralvetec.cymjoe.klez.contract.ReleaseActivesContract;
import com.ralvetec.cymjoe.klez.interests.TencentUploadListener;
import com.ralvetec.cymjoe.klez.presenter.ReleaseActivesPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.TencentUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发起活动 / 编辑活动。
 * 活动分线上、线下（线下要选地址），单次活动填报名时间和活动时间，循环活动填起止日期、每周哪几天和每天的时段。
 * 从活动详情“编辑活动”进入时 INTENT_DATA 带活动详情的 JSON，表单按它预填，提交时改为修改。
 * 封面先上传到云存储，拿到地址后再提交。
 */
public class ReleaseActivesActivity extends BaseMvpActivity<ReleaseActivesPresenter> implements ReleaseActivesContract.View {

    /**
     * Request code sent with both the camera and the gallery picker; onActivityResult only reads
     * results that carry it.
     */
    private static final int REQUEST_PIC = 2111;
    /**
     * 时间在界面上的格式，Model 会把 / 换成 - 再补秒
     */
    private static final String FORMAT_TIME = "yyyy/MM/dd HH:mm";
    /**
     * Day-only format for the start and end dates of cycle activities; zero padding keeps string
     * comparison in checkForm in calendar order.
     */
    private static final String FORMAT_DATE = "yyyy/MM/dd";
    /**
     * Index i names weekday i+1, so Monday is 1 and Sunday is 7; the cycle dialog, fillForm and
     * showCycleText all rely on this mapping.
     */
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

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
    @BindView(R.id.tv_active_name)
    TextView tvActiveName;
    @BindView(R.id.et_active_name)
    EditText etActiveName;
    @BindView(R.id.tv_active_type)
    TextView tvActiveType;
    @BindView(R.id.tv_choose_type)
    TextView tvChooseType;
    @BindView(R.id.tv_active_classification)
    TextView tvActiveClassification;
    @BindView(R.id.tv_choose_classification)
    TextView tvChooseClassification;
    @BindView(R.id.tv_active_pic)
    TextView tvActivePic;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    @BindView(R.id.tv_single_active)
    TextView tvSingleActive;
    @BindView(R.id.tv_cycle_active)
    TextView tvCycleActive;
    @BindView(R.id.tv_bm_start_time_single)
    TextView tvBmStartTimeSingle;
    @BindView(R.id.tv_bm_choose_start_time_single)
    TextView tvBmChooseStartTimeSingle;
    @BindView(R.id.tv_bm_end_time_single)
    TextView tvBmEndTimeSingle;
    @BindView(R.id.tv_bm_choose_end_time_single)
    TextView tvBmChooseEndTimeSingle;
    @BindView(R.id.tv_start_time_single)
    TextView tvStartTimeSingle;
    @BindView(R.id.tv_choose_start_time_single)
    TextView tvChooseStartTimeSingle;
    @BindView(R.id.tv_end_time_single)
    TextView tvEndTimeSingle;
    @BindView(R.id.tv_choose_end_time_single)
    TextView tvChooseEndTimeSingle;
    @BindView(R.id.ll_single)
    LinearLayout llSingle;
    @BindView(R.id.tv_start_time_cycle)
    TextView tvStartTimeCycle;
    @BindView(R.id.tv_choose_start_time_cycle)
    TextView tvChooseStartTimeCycle;
    @BindView(R.id.tv_end_time_cycle)
    TextView tvEndTimeCycle;
    @BindView(R.id.tv_choose_end_time_cycle)
    TextView tvChooseEndTimeCycle;
    @BindView(R.id.tv_zq)
    TextView tvZq;
    @BindView(R.id.tv_choose_cycle)
    TextView tvChooseCycle;
    @BindView(R.id.ll_cycle)
    LinearLayout llCycle;
    @BindView(R.id.ll_choose_cycle)
    LinearLayout llChooseCycle;
    @BindView(R.id.tv_active_bm_price)
    TextView tvActiveBmPrice;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.ll_bmf)
    LinearLayout llBmf;
    @BindView(R.id.tv_is_examine)
    TextView tvIsExamine;
    @BindView(R.id.switchs)
    Switch switchs;
    @BindView(R.id.tv_active_address)
    TextView tvActiveAddress;
    @BindView(R.id.tv_choose_address)
    TextView tvChooseAddress;
    @BindView(R.id.img_address)
    ImageView imgAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_active_detail)
    TextView tvActiveDetail;
    @BindView(R.id.et_active)
    EditText etActive;
    @BindView(R.id.tv_post)
    TextView tvPost;

    /**
     * 封面：本地选的图片路径，或已上传（编辑时原有）的地址
     */
    ImageView imgPic;
    /**
     * Local file path of a newly picked cover; it is only uploaded when picUrl is empty at submit
     * time.
     */
    String picPath = "";
    /**
     * Address of an uploaded cover. It is emptied whenever a new image is picked, so post()
     * uploads the new file instead of reusing the old address.
     */
    String picUrl = "";

    /**
     * Controls whether the address row is visible and whether the location getters return the
     * stored location or blanks.
     */
    boolean isOnLine = false;
    /**
     * Chooses which half of the form is shown and which time fields checkForm validates.
     */
    boolean isCycle = false;
    /**
     * Id of the chosen classification from the loaded list, or the edited activity's type before
     * any choice is made.
     */
    int classificationType = 0;
    /**
     * Filled by onSuccessGetIcon; positions in the classification sheet index into it directly.
     */
    List<ExerciseIconEntity> classifications = new ArrayList<>();
    /**
     * 分类还没取到时点了“选择分类”，取到后直接弹出
     */
    boolean showClassificationWhenLoaded = false;

    /**
     * Location filled by onChooseMap or fillForm; latitude and longitude are kept as strings and
     * default to "0" when nothing is chosen.
     */
    String adcode = "";
    String address = "";
    String latitude = "0";
    String longitude = "0";

    /**
     * Single-activity sign-up and activity times, held as FORMAT_TIME strings and empty when not
     * chosen.
     */
    String signStartTime = "";
    String signEndTime = "";
    String activeStartTime = "";
    String activeEndTime = "";
    /**
     * Cycle-activity dates, held as FORMAT_DATE strings.
     */
    String cycleStartTime = "";
    String cycleEndTime = "";

    /**
     * Comma-separated weekday numbers 1..7, e.g. "1,3,5" for Monday, Wednesday and Friday,
     * followed by the two-digit hour and minute strings picked in the cycle dialog.
     */
    String weekNums = "";
    String cycleStartHour = "";
    String cycleStartMinute = "";
    String cycleEndHour = "";
    String cycleEndMinute = "";

    /**
     * 编辑时的原活动，为空表示新建
     */
    ActiveDetailEntity editEntity;

    /**
     * Built once in initView and reused for every opening; weekItems holds its seven check boxes
     * in WEEK_NAMES order.
     */
    Dialog cycleDialog;
    List<CheckBox> weekItems = new ArrayList<>();
    NumberPickerView npStartHour, npStartMinute, npEndHour, npEndMinute;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_actives;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        // Registered here and unregistered in onDestroy, so onChooseMap receives the address
        // picked on the map screen.
        EventBus.getDefault().register(this);
        mPresenter = new ReleaseActivesPresenter();
        // The presenter is attached before initData or any click can call it.
        mPresenter.attachView(this);
        tvTitle.setText("发起活动");
        // Both views must exist before fillForm, which loads the cover into imgPic and ticks boxes
        // in weekItems.
        initPic();
        initCycleDialog();

        // Present only when the screen is opened for editing; a missing or empty extra leaves
        // editEntity null and the screen in create mode.
        String json = getIntent().getStringExtra("INTENT_DATA");
        if (!ToolsUtil.isEmpty(json)) {
            editEntity = GsonUtils.fromJson(json, ActiveDetailEntity.class);
        }
        if (editEntity != null) {
            tvTitle.setText("编辑活动");
            tvPost.setText("保存");
            fillForm(editEntity);
        } else {
            // Applies the default offline, single-activity layout, because setOnLine and setCycle
            // also set the labels and section visibility.
            setOnLine(false);
            setCycle(false);
        }
    }

    @Override
    public void initData() {
        // The list arrives in onSuccessGetIcon, which also shows the current classification name
        // when editing.
        mPresenter.getClassification();
    }

    @Override
    protected void onDestroy() {
        // Stops event delivery to the finishing activity; dismissing a dialog that is still
        // showing keeps its window from outliving the activity.
        EventBus.getDefault().unregister(this);
        if (cycleDialog != null && cycleDialog.isShowing()) {
            cycleDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 封面位：点一下选图，选好后显示在这里
     */
    private void initPic() {
        // Created in code rather than in the layout; it serves both as the add button and as the
        // cover preview.
        imgPic = new ImageView(mContext);
        int size = getResources().getDimensionPixelOffset(R.dimen.dp_80);
        imgPic.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        imgPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgPic.setImageResource(R.mipmap.tianjiatupian);
        imgPic.setOnClickListener(v -> choosePic());
        llPic.addView(imgPic);
    }

    private void choosePic() {
        List<TieBean> list = new ArrayList<>();
        list.add(new TieBean(getString(R.string.string_pszp)));
        list.add(new TieBean(getString(R.string.string_cxczxz)));
        // Position 0 opens the camera and any other position opens the gallery; both return
        // through onActivityResult with REQUEST_PIC.
        DialogUIUtils.showSheet(mContext, list, getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                if (position == 0) {
                    PictureSelector.create(ReleaseActivesActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .forResult(REQUEST_PIC);
                } else {
                    PictureSelector.create(ReleaseActivesActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .forResult(REQUEST_PIC);
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; a null intent or an empty selection leaves the current
        // cover untouched.
        if (requestCode == REQUEST_PIC && data != null) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (medias != null && medias.size() > 0) {
                // Only the first selected item is used as the cover.
                picPath = medias.get(0).getPath();
                picUrl = "";
                GlideUtils.loadImg(picPath, imgPic, mContext);
            }
        }
    }

    /**
     * 循环活动的“每周 + 时段”弹窗：七个星期勾选框和四个时、分滚轮
     */
    private void initCycleDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_active_cycle, null);
        cycleDialog = new Dialog(mContext, R.style.SquareEntranceDialogStyle);
        cycleDialog.setContentView(view);
        if (cycleDialog.getWindow() != null) {
            cycleDialog.getWindow().setGravity(Gravity.BOTTOM);
            cycleDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LinearLayout llWeek = view.findViewById(R.id.ll_week);
        // Adds one equally weighted check box per weekday and appends it to weekItems, so box i
        // stands for weekday i+1.
        for (String name : WEEK_NAMES) {
            CheckBox box = new CheckBox(mContext);
            box.setText(name);
            llWeek.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            weekItems.add(box);
        }
        npStartHour = view.findViewById(R.id.np_start_hour);
        npStartMinute = view.findViewById(R.id.np_start_minute);
        npEndHour = view.findViewById(R.id.np_end_hour);
        npEndMinute = view.findViewById(R.id.np_end_minute);
        // The default slot is 08:00 to 10:00, because index 8 of "00".."23" is "08" and index 10
        // is "10".
        String[] hours = numbers(24);
        String[] minutes = numbers(60);
        npStartHour.setDisplayedValuesAndPickedIndex(hours, 8, true);
        npStartMinute.setDisplayedValuesAndPickedIndex(minutes, 0, true);
        npEndHour.setDisplayedValuesAndPickedIndex(hours, 10, true);
        npEndMinute.setDisplayedValuesAndPickedIndex(minutes, 0, true);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> cycleDialog.dismiss());
        view.findViewById(R.id.tv_do).setOnClickListener(v -> {
            List<String> weeks = new ArrayList<>();
            // Collects the ticked days as 1-based numbers, e.g. Monday and Friday give ["1","5"].
            for (int i = 0; i < weekItems.size(); i++) {
                if (weekItems.get(i).isChecked()) {
                    weeks.add(String.valueOf(i + 1));
                }
            }
            if (weeks.size() == 0) {
                showToast("请选择每周的活动日");
                return;
            }
            String sh = npStartHour.getContentByCurrValue();
            String sm = npStartMinute.getContentByCurrValue();
            String eh = npEndHour.getContentByCurrValue();
            String em = npEndMinute.getContentByCurrValue();
            // Both sides are four-digit strings such as "0800" and "1000", so string order matches
            // time order; equal times such as 10:30 to 10:30 are rejected as well.
            if ((sh + sm).compareTo(eh + em) >= 0) {
                showToast("结束时间要晚于开始时间");
                return;
            }
            // The fields are written only after both checks pass, so cancelling or a rejected
            // choice keeps the previous selection.
            weekNums = TextUtils.join(",", weeks);
            cycleStartHour = sh;
            cycleStartMinute = sm;
            cycleEndHour = eh;
            cycleEndMinute = em;
            showCycleText();
            cycleDialog.dismiss();
        });
    }

    /**
     * "00".."n-1" 两位数字
     */
    private static String[] numbers(int n) {
        // Builds zero-padded labels from "00" to n-1; numbers(24) gives "00".."23", so every label
        // has two characters, which the slot comparison in the cycle dialog depends on.
        String[] values = new String[n];
        for (int i = 0; i < n; i++) {
            values[i] = i < 10 ? "0" + i : String.valueOf(i);
        }
        return values;
    }

    private void showCycleText() {
        // Renders weekNums and the slot as a label, e.g. "1,3" with 08:00 and 10:00 gives 每周一、周三
        // 08:00-10:00.
        if (ToolsUtil.isEmpty(weekNums)) {
            tvChooseCycle.setText("");
            return;
        }
        StringBuilder sb = new StringBuilder("每");
        for (String w : weekNums.split(",")) {
            // Tokens that are not numbers or fall outside 1..7 are skipped, so one bad value does
            // not drop the whole label.
            try {
                int i = Integer.parseInt(w.trim());
                if (i >= 1 && i <= 7) {
                    // sb starts as "每" with length 1, so the separator is added before every day
                    // name except the first.
                    if (sb.length() > 1) sb.append("、");
                    sb.append(WEEK_NAMES[i - 1]);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        sb.append(" ").append(cycleStartHour).append(":").append(cycleStartMinute)
                .append("-").append(cycleEndHour).append(":").append(cycleEndMinute);
        tvChooseCycle.setText(sb.toString());
    }

    /**
     * 编辑时按原活动预填
     */
    private void fillForm(ActiveDetailEntity e) {
        etActiveName.setText(e.getName());
        etActive.setText(e.getIntro());
        // A null cover becomes empty; checkForm then asks for a cover unless a new image is
        // picked.
        picUrl = e.getCover() == null ? "" : e.getCover();
        if (!ToolsUtil.isEmpty(picUrl)) {
            GlideUtils.loadImg(picUrl, imgPic, mContext);
        }
        classificationType = e.getType();
        switchs.setChecked(e.isAudit());
        // The type and mode are set before the times are filled, so the section that receives them
        // is the visible one.
        setOnLine(e.isOnline());
        setCycle(e.isAsCycle());
        if (e.isAsCycle()) {
            // Cycle activities reuse startTime and endTime as dates; a timestamp of zero or less
            // leaves the field empty.
            cycleStartTime = e.getStartTime() > 0 ? DateUtils.time2String(e.getStartTime(), FORMAT_DATE) : "";
            cycleEndTime = e.getEndTime() > 0 ? DateUtils.time2String(e.getEndTime(), FORMAT_DATE) : "";
            tvChooseStartTimeCycle.setText(cycleStartTime);
            tvChooseEndTimeCycle.setText(cycleEndTime);
            List<String> weeks = new ArrayList<>();
            if (e.getWeekNums() != null) {
                for (Integer w : e.getWeekNums()) {
                    weeks.add(String.valueOf(w));
                    // Values outside 1..7 still go into weekNums but tick no box.
                    if (w != null && w >= 1 && w <= weekItems.size()) {
                        weekItems.get(w - 1).setChecked(true);
                    }
                }
            }
            weekNums = TextUtils.join(",", weeks);
            cycleStartHour = nonNull(e.getStartHour());
            cycleStartMinute = nonNull(e.getStartMinute());
            cycleEndHour = nonNull(e.getEndHour());
            cycleEndMinute = nonNull(e.getEndMinute());
            showCycleText();
        } else {
            // Sign-up and activity timestamps are shown to the minute; a value of zero or less
            // means it was not set.
            signStartTime = e.getSignUpStartTime() > 0 ? DateUtils.time2String(e.getSignUpStartTime(), FORMAT_TIME) : "";
            signEndTime = e.getSignUpEndTime() > 0 ? DateUtils.time2String(e.getSignUpEndTime(), FORMAT_TIME) : "";
            activeStartTime = e.getStartTime() > 0 ? DateUtils.time2String(e.getStartTime(), FORMAT_TIME) : "";
            activeEndTime = e.getEndTime() > 0 ? DateUtils.time2String(e.getEndTime(), FORMAT_TIME) : "";
            tvBmChooseStartTimeSingle.setText(signStartTime);
            tvBmChooseEndTimeSingle.setText(signEndTime);
            tvChooseStartTimeSingle.setText(activeStartTime);
            tvChooseEndTimeSingle.setText(activeEndTime);
        }
        ActiveDetailEntity.NotOnlineActivityInfoBean info = e.getNotOnlineActivityInfo();
        if (info != null) {
            // A price of zero or less leaves the field blank, which checkForm accepts.
            if (info.getPrice() > 0) {
                etPrice.setText(String.valueOf(info.getPrice()));
            }
            ActiveDetailEntity.NotOnlineActivityInfoBean.ActivityAddressBean a = info.getActivityAddress();
            if (a != null) {
                address = nonNull(a.getAddress());
                // Empty coordinates fall back to "0", the same as the field defaults.
                latitude = ToolsUtil.isEmpty(a.getLatitude()) ? "0" : a.getLatitude();
                longitude = ToolsUtil.isEmpty(a.getLongitude()) ? "0" : a.getLongitude();
                tvChooseAddress.setText(address);
            }
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private void setOnLine(boolean onLine) {
        isOnLine = onLine;
        tvChooseType.setText(onLine ? "线上活动" : "线下活动");
        // 线上活动不需要地址
        llAddress.setVisibility(onLine ? View.GONE : View.VISIBLE);
    }

    private void setCycle(boolean cycle) {
        isCycle = cycle;
        // Only one section is visible at a time; values in the hidden section stay in their
        // fields, but checkForm and the presenter are steered by isCycle.
        llSingle.setVisibility(cycle ? View.GONE : View.VISIBLE);
        llCycle.setVisibility(cycle ? View.VISIBLE : View.GONE);
        tvSingleActive.setSelected(!cycle);
        tvCycleActive.setSelected(cycle);
        // The selected tab gets main_color and the other gets color_5f.
        tvSingleActive.setTextColor(getResources().getColor(cycle ? R.color.color_5f : R.color.main_color));
        tvCycleActive.setTextColor(getResources().getColor(cycle ? R.color.main_color : R.color.color_5f));
    }

    private interface OnTimePicked {
        void onPicked(String time);
    }

    /**
     * withClock 为 true 选到分钟（单次活动），否则只选日期（循环活动）
     */
    private void pickTime(boolean withClock, OnTimePicked picked) {
        // The setType flags are year, month, day, hour, minute and second; with withClock false
        // only the date can be picked, which matches the FORMAT_DATE output.
        new TimePickerBuilder(mContext, (Date date, View v) ->
                picked.onPicked(DateUtils.getDateStr(date, withClock ? FORMAT_TIME : FORMAT_DATE)))
                .setType(new boolean[]{true, true, true, withClock, withClock, false})
                .setCancelText(getString(R.string.string_qx))
                .setSubmitText(getString(R.string.string_qd))
                .isCenterLabel(false)
                .build()
                .show();
    }

    private void showClassificationSheet() {
        List<TieBean> list = new ArrayList<>();
        for (ExerciseIconEntity e : classifications) {
            list.add(new TieBean(e.getName()));
        }
        DialogUIUtils.showSheet(mContext, list, getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // Guards against positions outside the list, since the sheet is built from the
                // list as it was when shown.
                if (position >= 0 && position < classifications.size()) {
                    classificationType = classifications.get(position).getId();
                    tvChooseClassification.setText(classifications.get(position).getName());
                }
            }
        }).show();
    }

    @OnClick({R.id.img_back, R.id.tv_choose_type, R.id.tv_choose_classification, R.id.tv_single_active, R.id.tv_cycle_active,
            R.id.tv_bm_choose_start_time_single, R.id.tv_bm_choose_end_time_single, R.id.tv_choose_start_time_single,
            R.id.tv_choose_end_time_single, R.id.tv_choose_start_time_cycle, R.id.tv_choose_end_time_cycle,
            R.id.tv_choose_cycle, R.id.ll_choose_cycle, R.id.tv_choose_address, R.id.img_address, R.id.tv_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_choose_type: {
                List<TieBean> list = new ArrayList<>();
                list.add(new TieBean("线下活动"));
                list.add(new TieBean("线上活动"));
                DialogUIUtils.showSheet(mContext, list, getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        // The sheet lists offline first, so position 1 means online and any other
                        // position means offline.
                        setOnLine(position == 1);
                    }
                }).show();
                break;
            }
            case R.id.tv_choose_classification:
                // If the first load has not returned or came back empty, it asks again and lets
                // onSuccessGetIcon open the sheet once data arrives.
                if (classifications.size() > 0) {
                    showClassificationSheet();
                } else {
                    showClassificationWhenLoaded = true;
                    mPresenter.getClassification();
                }
                break;
            case R.id.tv_single_active:
                setCycle(false);
                break;
            case R.id.tv_cycle_active:
                setCycle(true);
                break;
            case R.id.tv_bm_choose_start_time_single:
                pickTime(true, time -> {
                    signStartTime = time;
                    tvBmChooseStartTimeSingle.setText(time);
                });
                break;
            case R.id.tv_bm_choose_end_time_single:
                pickTime(true, time -> {
                    signEndTime = time;
                    tvBmChooseEndTimeSingle.setText(time);
                });
                break;
            case R.id.tv_choose_start_time_single:
                pickTime(true, time -> {
                    activeStartTime = time;
                    tvChooseStartTimeSingle.setText(time);
                });
                break;
            case R.id.tv_choose_end_time_single:
                pickTime(true, time -> {
                    activeEndTime = time;
                    tvChooseEndTimeSingle.setText(time);
                });
                break;
            case R.id.tv_choose_start_time_cycle:
                pickTime(false, time -> {
                    cycleStartTime = time;
                    tvChooseStartTimeCycle.setText(time);
                });
                break;
            case R.id.tv_choose_end_time_cycle:
                pickTime(false, time -> {
                    cycleEndTime = time;
                    tvChooseEndTimeCycle.setText(time);
                });
                break;
            case R.id.tv_choose_cycle:
            case R.id.ll_choose_cycle:
                if (!cycleDialog.isShowing()) {
                    cycleDialog.show();
                }
                break;
            case R.id.tv_choose_address:
            case R.id.img_address:
                // The map screen and the submit only start when ToolsUtil.isFastClick() returns
                // true.
                if (ToolsUtil.isFastClick()) {
                    startActivity(new Intent(mContext, ChooseMapMoveActivity.class));
                }
                break;
            case R.id.tv_post:
                if (ToolsUtil.isFastClick()) {
                    post();
                }
                break;
        }
    }

    /**
     * 选好地址后 ChooseMapMoveActivity 发来
     */
    @Subscribe
    public void onChooseMap(ChooseMapBean bean) {
        // Replaces the whole location; lat and lng are turned into strings for the contract
        // getters.
        address = nonNull(bean.getTitle());
        adcode = nonNull(bean.getArcode());
        latitude = String.valueOf(bean.getLat());
        longitude = String.valueOf(bean.getLng());
        tvChooseAddress.setText(address);
    }

    /**
     * 检查表单；封面是本地图片时先上传，再创建或修改
     */
    private void post() {
        String message = checkForm();
        if (message != null) {
            showToast(message);
            return;
        }
        // An existing cover address, either the edited activity's cover or one uploaded earlier on
        // this screen, skips the upload.
        if (!ToolsUtil.isEmpty(picUrl)) {
            submit(picUrl);
            return;
        }
        showLoading();
        // Both callbacks are wrapped in runOnUiThread because they touch fields and views. On
        // success picUrl is stored, so a later resubmit after a server error goes straight to
        // submit.
        TencentUtils.upload("interest/activity/cover", picPath, mContext, new TencentUploadListener() {
            @Override
            public void onSuccess(String url) {
                runOnUiThread(() -> {
                    picUrl = url;
                    submit(url);
                });
            }

            @Override
            public void onFail(String msg) {
                runOnUiThread(() -> {
                    hintLoading();
                    showToast(ToolsUtil.isEmpty(msg) ? "封面上传失败" : msg);
                });
            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onStateChanged(String state) {

            }
        });
    }

    private void submit(String pic) {
        // The loading state shown here is hidden by onError; on success the screen finishes.
        showLoading();
        // editEntity decides the call: its id goes to updateActive, otherwise createActive makes a
        // new activity.
        if (editEntity != null) {
            mPresenter.updateActive(pic, editEntity.getId());
        } else {
            mPresenter.createActive(pic);
        }
    }

    /**
     * 缺什么返回提示，齐全时返回 null
     */
    private String checkForm() {
        // Checks run in the order the fields appear, and only the first failing message is
        // returned.
        if (ToolsUtil.isEmpty(activeName())) return "请填写活动名称";
        if (ToolsUtil.isEmpty(picUrl) && ToolsUtil.isEmpty(picPath)) return "请选择活动封面";
        if (isCycle) {
            if (ToolsUtil.isEmpty(cycleStartTime)) return "请选择活动开始日期";
            // Both dates are zero-padded yyyy/MM/dd strings, so string order matches calendar
            // order; an end date equal to the start date is allowed, while single activities below
            // need the end strictly later.
            if (!ToolsUtil.isEmpty(cycleEndTime) && cycleEndTime.compareTo(cycleStartTime) < 0) return "结束日期不能早于开始日期";
            if (ToolsUtil.isEmpty(weekNums)) return "请选择活动周期";
        } else {
            if (ToolsUtil.isEmpty(activeStartTime)) return "请选择活动开始时间";
            if (!ToolsUtil.isEmpty(activeEndTime) && activeEndTime.compareTo(activeStartTime) <= 0) return "结束时间要晚于开始时间";
            // Compared against signStartTime(), so an unset sign-up start counts as the current
            // time.
            if (!ToolsUtil.isEmpty(signEndTime) && signEndTime.compareTo(activeStartTime) > 0) return "报名截止时间不能晚于活动开始时间";
            if (!ToolsUtil.isEmpty(signEndTime) && signEndTime.compareTo(signStartTime()) <= 0) return "报名截止时间要晚于报名开始时间";
        }
        String price = price();
        // The fee is optional: blank passes, while text that Double.parseDouble rejects or a
        // negative number is refused.
        if (!ToolsUtil.isEmpty(price)) {
            try {
                if (Double.parseDouble(price) < 0) return "报名费不能为负";
            } catch (NumberFormatException e) {
                return "报名费格式不对";
            }
        }
        // The address is required only for offline activities.
        if (!isOnLine && ToolsUtil.isEmpty(address)) return "请选择活动地址";
        if (ToolsUtil.isEmpty(intro())) return "请填写活动详情";
        return null;
    }

    @Override
    public String activeName() {
        return etActiveName.getText().toString().trim();
    }

    @Override
    public String intro() {
        return etActive.getText().toString().trim();
    }

    @Override
    public String imgUrl() {
        return picUrl;
    }

    @Override
    public String adcode() {
        // Online activities send a blank adcode and address and "0" coordinates, whatever location
        // was picked before switching.
        return isOnLine ? "" : adcode;
    }

    @Override
    public String address() {
        return isOnLine ? "" : address;
    }

    @Override
    public String latitude() {
        return isOnLine ? "0" : latitude;
    }

    @Override
    public String longitude() {
        return isOnLine ? "0" : longitude;
    }

    @Override
    public String price() {
        return etPrice.getText().toString().trim();
    }

    @Override
    public String activeStartTime() {
        return activeStartTime;
    }

    @Override
    public String activeEndTime() {
        return activeEndTime;
    }

    /**
     * 没选报名开始时间时从现在开始报名
     */
    @Override
    public String signStartTime() {
        // The current time is formatted with FORMAT_TIME, so the presenter always receives one
        // format whether or not a time was picked.
        if (ToolsUtil.isEmpty(signStartTime)) {
            return DateUtils.time2String(System.currentTimeMillis(), FORMAT_TIME);
        }
        return signStartTime;
    }

    @Override
    public String signEndTime() {
        return signEndTime;
    }

    @Override
    public String cycleStartTime() {
        return cycleStartTime;
    }

    @Override
    public String cycleEndTime() {
        return cycleEndTime;
    }

    @Override
    public String weekNums() {
        return weekNums;
    }

    @Override
    public String cycleStartHour() {
        return cycleStartHour;
    }

    @Override
    public String cycleEndHour() {
        return cycleEndHour;
    }

    @Override
    public String cycleStartMinute() {
        return cycleStartMinute;
    }

    @Override
    public String cycleEndMinute() {
        return cycleEndMinute;
    }

    @Override
    public boolean audit() {
        // Read from the switch at call time rather than cached, so it always reflects the current
        // toggle.
        return switchs.isChecked();
    }

    @Override
    public boolean isCycle() {
        return isCycle;
    }

    @Override
    public boolean isOnLine() {
        return isOnLine;
    }

    @Override
    public int classificationType() {
        return classificationType;
    }

    /**
     * 新建成功打开新活动的详情；修改成功通知详情页刷新后关闭
     */
    @Override
    public void onSuccess(String activitiesId) {
        // Posted for both create and edit, so listening screens reload either way.
        EventBus.getDefault().post(new RefreshActiveBean());
        if (editEntity == null) {
            showToast("发布成功");
            // An id that cannot be parsed stays 0, so no detail screen opens, but the screen still
            // closes.
            long id = 0;
            try {
                id = Long.parseLong(activitiesId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (id > 0) {
                Intent intent = new Intent(mContext, ActiveDetailActivity.class);
                intent.putExtra("INTENT_ID", id);
                startActivity(intent);
            }
        } else {
            showToast("修改成功");
        }
        finish();
    }

    @Override
    public void onSuccessGetIcon(List<ExerciseIconEntity> exerciseIconEntities) {
        // Clears the list first, so the load in initData and a retry from the classification click
        // replace the data instead of appending to it.
        classifications.clear();
        if (exerciseIconEntities != null) {
            classifications.addAll(exerciseIconEntities);
        }
        // 编辑时显示原分类的名字
        for (ExerciseIconEntity e : classifications) {
            if (e.getId() == classificationType) {
                tvChooseClassification.setText(e.getName());
            }
        }
        // The flag is cleared before the sheet is shown, so later loads do not open it again; with
        // an empty list no sheet appears.
        if (showClassificationWhenLoaded) {
            showClassificationWhenLoaded = false;
            if (classifications.size() > 0) {
                showClassificationSheet();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        // The toast is shown only when the error carries a message; the loading state is hidden
        // either way.
        if (throwable != null && !ToolsUtil.isEmpty(throwable.getLocalizedMessage())) {
            showToast(throwable.getLocalizedMessage());
        }
    }

    /**
     * The empty and error view states are required by the contract but have no effect on this
     * screen.
     */
    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }
}
