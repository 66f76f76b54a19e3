/*
 * Builds and submits the activity create-or-edit form, keeping each choice in fields exposed
 * through the contract getters for the presenter. initView registers for address events, builds
 * the cover picker and cycle dialog, and either fills the form from INTENT_DATA or defaults to a
 * single activity; initData loads the type list. The single/cycle radio decides which time format
 * pickTime writes and whether the cycle getters return values. post validates with checkForm,
 * uploads a local cover when no cover URL is held, then asks the presenter to add or update; the
 * callbacks finish the screen or report errors.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.ralvetec.cymjoe.klez.contract.ReleaseActiveContract;
import com.ralvetec.cymjoe.klez.interests.TencentUploadListener;
import com.ralvetec.cymjoe.klez.presenter.ReleaseActivePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.TencentUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发起活动（旧版表单）：活动类型、封面、报名费、单次/循环、报名截止、起止时间、是否审核、地址和详情。
 * 循环活动在“周期”弹窗里选每周哪几天和每天的时段，弹窗按钮经 ReleaseActiveClickListener 回到 handleInitDialogClick。
 * 没选地址的活动按线上活动发布。INTENT_DATA 带活动详情 JSON 时为修改。
 */
public class ReleaseActiveActivity extends BaseMvpActivity<ReleaseActivePresenter> implements ReleaseActiveContract.View, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code shared by the camera and gallery pickers and checked in onActivityResult.
     */
    private static final int REQUEST_PIC = 2111;
    /**
     * Both formats are zero-padded from the year down, so comparing the strings orders them by
     * time, which checkForm relies on.
     */
    private static final String FORMAT_TIME = "yyyy/MM/dd HH:mm";
    private static final String FORMAT_DATE = "yyyy/MM/dd";
    /**
     * Index i stands for weekday number i+1, with Monday as 1, both in the cycle dialog and in
     * showCycleText.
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
    @BindView(R.id.tv_active_name)
    TextView tvActiveName;
    @BindView(R.id.et_active_name)
    EditText etActiveName;
    @BindView(R.id.tv_active_type)
    TextView tvActiveType;
    @BindView(R.id.tv_choose_type)
    TextView tvChooseType;
    @BindView(R.id.tv_active_pic)
    TextView tvActivePic;
    @BindView(R.id.tv_choose_cycle)
    TextView tvChooseCycle;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    @BindView(R.id.tv_active_bm_price)
    TextView tvActiveBmPrice;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.ll_bmf)
    LinearLayout llBmf;
    @BindView(R.id.ll_zq)
    LinearLayout llZq;
    @BindView(R.id.view_zq)
    View viewZq;
    @BindView(R.id.tv_active_bm_time)
    TextView tvActiveBmTime;
    @BindView(R.id.tv_choose_bm_time)
    TextView tvChooseBmTime;
    @BindView(R.id.ll_bm)
    LinearLayout llBm;
    @BindView(R.id.tv_active_start_time)
    TextView tvActiveStartTime;
    @BindView(R.id.tv_choose_start_time)
    TextView tvChooseStartTime;
    @BindView(R.id.tv_active_end_time)
    TextView tvActiveEndTime;
    @BindView(R.id.tv_choose_end_time)
    TextView tvChooseEndTime;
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
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.tv_zq)
    TextView tvZq;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rb_single)
    RadioButton rbSingle;
    @BindView(R.id.rb_cycle)
    RadioButton rbCycle;
    @BindView(R.id.rg)
    RadioGroup rg;

    ImageView imgPic;
    /**
     * picPath is a local image still to be uploaded; picUrl is an uploaded or existing cover URL,
     * and once it is set post skips the upload.
     */
    String picPath = "";
    String picUrl = "";

    /**
     * A value of -1 means no type has been chosen yet, and checkForm rejects it; editing sets it
     * from the entity.
     */
    int activityType = -1;
    List<ExerciseIconEntity> activeTypes = new ArrayList<>();
    /**
     * Set when the type row is tapped before the list has loaded, so onSuccessGetIcon opens the
     * sheet once the list arrives.
     */
    boolean showTypesWhenLoaded = false;

    String adcode = "";
    String address = "";
    /**
     * Coordinates are kept as strings and stay at "0" when no address was picked.
     */
    String latitude = "0";
    String longitude = "0";

    /**
     * These strings hold FORMAT_TIME for a single activity, or FORMAT_DATE for the start and end
     * of a cycle activity, as written by pickTime or fillForm.
     */
    String signUpEndTime = "";
    String startTime = "";
    String endTime = "";

    /**
     * weekNums holds comma-separated weekday numbers such as "1,3"; the hour and minute fields
     * hold two-digit strings. They change only when the cycle dialog is confirmed or when the
     * edited entity is loaded.
     */
    String weekNums = "";
    String startHour = "";
    String startMinute = "";
    String endHour = "";
    String endMinute = "";

    /**
     * Non-null only when editing; it turns submit into an update and changes the success toast.
     */
    ActiveDetailEntity editEntity;

    /**
     * 周期弹窗
     */
    Dialog initDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_active;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        EventBus.getDefault().register(this);
        mPresenter = new ReleaseActivePresenter();
        mPresenter.attachView(this);
        tvTitle.setText("发起活动");
        initPic();
        initDialog();
        // The listener is attached before fillForm, so the radio changes made there run
        // onCheckedChanged; this is why fillForm sets the times only after checking a button.
        rg.setOnCheckedChangeListener(this);

        String json = getIntent().getStringExtra("INTENT_DATA");
        if (!ToolsUtil.isEmpty(json)) {
            editEntity = GsonUtils.fromJson(json, ActiveDetailEntity.class);
        }
        // Without an edit entity the form defaults to a single activity with the cycle row hidden.
        if (editEntity != null) {
            tvTitle.setText("编辑活动");
            fillForm(editEntity);
        } else {
            rbSingle.setChecked(true);
            showCycle(false);
        }
    }

    @Override
    public void initData() {
        // Types are fetched when the screen opens; the list is needed both for the sheet and for
        // showing the edited activity's type name.
        mPresenter.getActiveType();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The dialog is dismissed here so its window does not outlive the activity.
        if (initDialog != null && initDialog.isShowing()) {
            initDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initPic() {
        imgPic = new ImageView(mContext);
        int size = getResources().getDimensionPixelOffset(R.dimen.dp_80);
        imgPic.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        imgPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgPic.setImageResource(R.mipmap.tianjiatupian);
        // Tapping the cover opens a two-item sheet: position 0 opens the camera and any other
        // position opens the gallery, both returning under REQUEST_PIC.
        imgPic.setOnClickListener(v -> {
            List<TieBean> list = new ArrayList<>();
            list.add(new TieBean(getString(R.string.string_pszp)));
            list.add(new TieBean(getString(R.string.string_cxczxz)));
            DialogUIUtils.showSheet(mContext, list, getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
                @Override
                public void onItemClick(CharSequence text, int position) {
                    if (position == 0) {
                        PictureSelector.create(ReleaseActiveActivity.this).openCamera(PictureMimeType.ofImage()).forResult(REQUEST_PIC);
                    } else {
                        PictureSelector.create(ReleaseActiveActivity.this).openGallery(PictureMimeType.ofImage()).forResult(REQUEST_PIC);
                    }
                }
            }).show();
        });
        llPic.addView(imgPic);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PIC && data != null) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            // Only the first selected image is used; clearing picUrl makes post upload the new
            // picture instead of reusing the old cover.
            if (medias != null && medias.size() > 0) {
                picPath = medias.get(0).getPath();
                picUrl = "";
                GlideUtils.loadImg(picPath, imgPic, mContext);
            }
        }
    }

    /**
     * 周期弹窗：七个星期勾选框，开始时、分和结束时、分四个滚轮；确定和取消都交给 handleInitDialogClick
     */
    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_active_cycle, null);
        initDialog = new Dialog(mContext, R.style.SquareEntranceDialogStyle);
        initDialog.setContentView(view);
        if (initDialog.getWindow() != null) {
            initDialog.getWindow().setGravity(Gravity.BOTTOM);
            initDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        List<CheckBox> items = new ArrayList<>();
        LinearLayout llWeek = view.findViewById(R.id.ll_week);
        for (String name : WEEK_NAMES) {
            CheckBox box = new CheckBox(mContext);
            box.setText(name);
            // Each weekday box gets equal weight, so the seven boxes share the row width.
            llWeek.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            items.add(box);
        }
        NumberPickerView npStartHour = view.findViewById(R.id.np_start_hour);
        NumberPickerView npStartMinute = view.findViewById(R.id.np_start_minute);
        NumberPickerView npEndHour = view.findViewById(R.id.np_end_hour);
        NumberPickerView npEndMinute = view.findViewById(R.id.np_end_minute);
        // The pickers show zero-padded values; the start defaults to index 8 (08:00) and the end
        // to index 10 (10:00).
        String[] hours = numbers(24);
        String[] minutes = numbers(60);
        npStartHour.setDisplayedValuesAndPickedIndex(hours, 8, true);
        npStartMinute.setDisplayedValuesAndPickedIndex(minutes, 0, true);
        npEndHour.setDisplayedValuesAndPickedIndex(hours, 10, true);
        npEndMinute.setDisplayedValuesAndPickedIndex(minutes, 0, true);
        ReleaseActiveClickListener listener = new ReleaseActiveClickListener(this, items, npStartHour, npStartMinute, npEndHour, npEndMinute);
        view.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        view.findViewById(R.id.tv_do).setOnClickListener(listener);
    }

    /**
     * Returns n strings counting up from "00", padding values below 10; for example, numbers(24)
     * gives "00" to "23".
     */
    private static String[] numbers(int n) {
        String[] values = new String[n];
        for (int i = 0; i < n; i++) {
            values[i] = i < 10 ? "0" + i : String.valueOf(i);
        }
        return values;
    }

    /**
     * 周期弹窗的按钮：取消直接关；确定时收集勾选的星期（1-7，周一为 1）和起止时分
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void handleInitDialogClick(List items, NumberPickerView startHourPicker, NumberPickerView startMinutePicker,
                                      NumberPickerView endHourPicker, NumberPickerView endMinutePicker, View view) {
        if (view.getId() == R.id.tv_do) {
            List<String> weeks = new ArrayList<>();
            List<CheckBox> boxes = (List<CheckBox>) items;
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isChecked()) {
                    // Box index 0 is Monday, so checking Monday and Wednesday gives weeks 1 and 3,
                    // later joined as "1,3".
                    weeks.add(String.valueOf(i + 1));
                }
            }
            // Validation failures return before the dismiss at the end, so the dialog stays open
            // for correction; cancel skips this block and only closes the dialog.
            if (weeks.size() == 0) {
                showToast("请选择每周的活动日");
                return;
            }
            String sh = startHourPicker.getContentByCurrValue();
            String sm = startMinutePicker.getContentByCurrValue();
            String eh = endHourPicker.getContentByCurrValue();
            String em = endMinutePicker.getContentByCurrValue();
            // Two-digit strings compare like numbers: a start of 08:00 against an end of 10:00
            // compares "0800" with "1000" and passes, while equal times are rejected.
            if ((sh + sm).compareTo(eh + em) >= 0) {
                showToast("结束时间要晚于开始时间");
                return;
            }
            // The fields change only after every check passes, so a rejected confirm keeps the
            // previous cycle.
            weekNums = TextUtils.join(",", weeks);
            startHour = sh;
            startMinute = sm;
            endHour = eh;
            endMinute = em;
            showCycleText();
        }
        if (initDialog.isShowing()) {
            initDialog.dismiss();
        }
    }

    private void showCycleText() {
        if (ToolsUtil.isEmpty(weekNums)) {
            tvChooseCycle.setText("");
            return;
        }
        StringBuilder sb = new StringBuilder("每");
        for (String w : weekNums.split(",")) {
            try {
                // Entries that are not numbers, or that lie outside 1 to 7, are skipped.
                int i = Integer.parseInt(w.trim());
                if (i >= 1 && i <= 7) {
                    // The builder starts with a one-character prefix, so a length above 1 means a
                    // name is already there and a separator is needed. For "1,3" with 08:00-10:00
                    // the text reads 每周一、周三 08:00-10:00.
                    if (sb.length() > 1) sb.append("、");
                    sb.append(WEEK_NAMES[i - 1]);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        sb.append(" ").append(startHour).append(":").append(startMinute)
                .append("-").append(endHour).append(":").append(endMinute);
        tvChooseCycle.setText(sb.toString());
    }

    private void fillForm(ActiveDetailEntity e) {
        etActiveName.setText(e.getName());
        etActive.setText(e.getIntro());
        // An existing cover URL is kept in picUrl, so resubmitting without a new picture skips the
        // upload.
        picUrl = e.getCover() == null ? "" : e.getCover();
        if (!ToolsUtil.isEmpty(picUrl)) {
            GlideUtils.loadImg(picUrl, imgPic, mContext);
        }
        activityType = e.getType();
        switchs.setChecked(e.isAudit());
        if (e.isAsCycle()) {
            // Checking the radio button fires onCheckedChanged, which clears the start and end
            // times, so they are assigned only after this call.
            rbCycle.setChecked(true);
            showCycle(true);
            // Cycle activities hold start and end as dates only, matching what pickTime writes
            // while the cycle button is checked; a non-positive timestamp leaves the field blank.
            startTime = e.getStartTime() > 0 ? DateUtils.time2String(e.getStartTime(), FORMAT_DATE) : "";
            endTime = e.getEndTime() > 0 ? DateUtils.time2String(e.getEndTime(), FORMAT_DATE) : "";
            List<String> weeks = new ArrayList<>();
            if (e.getWeekNums() != null) {
                for (Integer w : e.getWeekNums()) {
                    weeks.add(String.valueOf(w));
                }
            }
            weekNums = TextUtils.join(",", weeks);
            startHour = e.getStartHour() == null ? "" : e.getStartHour();
            startMinute = e.getStartMinute() == null ? "" : e.getStartMinute();
            endHour = e.getEndHour() == null ? "" : e.getEndHour();
            endMinute = e.getEndMinute() == null ? "" : e.getEndMinute();
            showCycleText();
        } else {
            rbSingle.setChecked(true);
            showCycle(false);
            // Single activities use the full date-and-time format for all three times.
            signUpEndTime = e.getSignUpEndTime() > 0 ? DateUtils.time2String(e.getSignUpEndTime(), FORMAT_TIME) : "";
            startTime = e.getStartTime() > 0 ? DateUtils.time2String(e.getStartTime(), FORMAT_TIME) : "";
            endTime = e.getEndTime() > 0 ? DateUtils.time2String(e.getEndTime(), FORMAT_TIME) : "";
            tvChooseBmTime.setText(signUpEndTime);
        }
        tvChooseStartTime.setText(startTime);
        tvChooseEndTime.setText(endTime);
        ActiveDetailEntity.NotOnlineActivityInfoBean info = e.getNotOnlineActivityInfo();
        if (info != null) {
            // A price of zero or below leaves the fee box empty.
            if (info.getPrice() > 0) {
                etPrice.setText(String.valueOf(info.getPrice()));
            }
            ActiveDetailEntity.NotOnlineActivityInfoBean.ActivityAddressBean a = info.getActivityAddress();
            if (a != null) {
                address = a.getAddress() == null ? "" : a.getAddress();
                // Blank coordinates fall back to "0", the same default the fields start with.
                latitude = ToolsUtil.isEmpty(a.getLatitude()) ? "0" : a.getLatitude();
                longitude = ToolsUtil.isEmpty(a.getLongitude()) ? "0" : a.getLongitude();
                tvChooseAddress.setText(address);
            }
        }
    }

    /**
     * 循环活动显示周期、隐藏报名截止，起止只选日期；单次活动相反
     */
    private void showCycle(boolean cycle) {
        // Only visibility changes here; stored times and cycle values are left as they are.
        llZq.setVisibility(cycle ? View.VISIBLE : View.GONE);
        viewZq.setVisibility(cycle ? View.VISIBLE : View.GONE);
        llBm.setVisibility(cycle ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showCycle(checkedId == R.id.rb_cycle);
        // 单次和循环的时间格式不同，切换后重新选
        startTime = "";
        endTime = "";
        tvChooseStartTime.setText("");
        tvChooseEndTime.setText("");
    }

    private interface OnTimePicked {
        void onPicked(String time);
    }

    private void pickTime(OnTimePicked picked) {
        // The format is chosen when the picker opens. A single activity picks year to minute with
        // FORMAT_TIME, a cycle activity picks only year, month and day with FORMAT_DATE, and
        // seconds are never shown.
        boolean withClock = !rbCycle.isChecked();
        new TimePickerBuilder(mContext, (Date date, View v) ->
                picked.onPicked(DateUtils.getDateStr(date, withClock ? FORMAT_TIME : FORMAT_DATE)))
                .setType(new boolean[]{true, true, true, withClock, withClock, false})
                .setCancelText(getString(R.string.string_qx))
                .setSubmitText(getString(R.string.string_qd))
                .isCenterLabel(false)
                .build()
                .show();
    }

    private void showTypeSheet() {
        List<TieBean> list = new ArrayList<>();
        for (ExerciseIconEntity e : activeTypes) {
            list.add(new TieBean(e.getName()));
        }
        DialogUIUtils.showSheet(mContext, list, getString(R.string.string_qx), Gravity.BOTTOM, false, true, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // Sheet rows follow the order of activeTypes, so the tapped position maps straight
                // to a type id and name.
                if (position >= 0 && position < activeTypes.size()) {
                    activityType = activeTypes.get(position).getId();
                    tvChooseType.setText(activeTypes.get(position).getName());
                }
            }
        }).show();
    }

    @OnClick({R.id.img_back, R.id.tv_choose_type, R.id.ll_zq, R.id.tv_choose_bm_time, R.id.tv_choose_start_time,
            R.id.tv_choose_end_time, R.id.tv_choose_address, R.id.img_address, R.id.tv_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_choose_type:
                // With no types loaded yet, the tap requests them and leaves opening the sheet to
                // onSuccessGetIcon.
                if (activeTypes.size() > 0) {
                    showTypeSheet();
                } else {
                    showTypesWhenLoaded = true;
                    mPresenter.getActiveType();
                }
                break;
            case R.id.ll_zq:
                if (!initDialog.isShowing()) {
                    initDialog.show();
                }
                break;
            case R.id.tv_choose_bm_time:
                pickTime(time -> {
                    signUpEndTime = time;
                    tvChooseBmTime.setText(time);
                });
                break;
            case R.id.tv_choose_start_time:
                pickTime(time -> {
                    startTime = time;
                    tvChooseStartTime.setText(time);
                });
                break;
            case R.id.tv_choose_end_time:
                pickTime(time -> {
                    endTime = time;
                    tvChooseEndTime.setText(time);
                });
                break;
            case R.id.tv_choose_address:
            case R.id.img_address:
                // The map screen is opened here; the chosen address comes back through onChooseMap
                // rather than through an activity result.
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
        // A null title becomes an empty string, so an address picked without a title still makes
        // isOnLine report an online activity.
        address = bean.getTitle() == null ? "" : bean.getTitle();
        adcode = bean.getArcode() == null ? "" : bean.getArcode();
        // Coordinates are stored as strings, the form in which the latitude and longitude getters
        // hand them out.
        latitude = String.valueOf(bean.getLat());
        longitude = String.valueOf(bean.getLng());
        tvChooseAddress.setText(address);
    }

    private void post() {
        String message = checkForm();
        if (message != null) {
            showToast(message);
            return;
        }
        // A cover URL already held, from editing or from an earlier upload, is submitted directly.
        if (!ToolsUtil.isEmpty(picUrl)) {
            submit(picUrl);
            return;
        }
        showLoading();
        // Upload callbacks switch to the UI thread before touching views. On success the URL is
        // stored, so a retry after a failed submit does not upload again.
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
        if (editEntity != null) {
            // activityPut 自己会显示加载
            mPresenter.activityPut(pic, editEntity.getId());
        } else {
            showLoading();
            mPresenter.addActivity(pic);
        }
    }

    private String checkForm() {
        // Checks run in order and the message of the first failure is returned; null means the
        // form passed.
        if (ToolsUtil.isEmpty(getActiveName())) return "请填写活动名称";
        if (activityType < 0) return "请选择活动类型";
        if (ToolsUtil.isEmpty(picUrl) && ToolsUtil.isEmpty(picPath)) return "请选择活动封面";
        if (ToolsUtil.isEmpty(startTime)) return "请选择活动开始时间";
        // Times are compared as strings, which works because both fields use the same zero-padded
        // format; an empty end time is allowed.
        if (!ToolsUtil.isEmpty(endTime) && endTime.compareTo(startTime) < 0) return "结束时间不能早于开始时间";
        if (asCycle()) {
            if (ToolsUtil.isEmpty(weekNums)) return "请选择活动周期";
        } else if (!ToolsUtil.isEmpty(signUpEndTime) && signUpEndTime.compareTo(startTime) > 0) {
            return "报名截止时间不能晚于活动开始时间";
        }
        String price = price();
        // An empty price is allowed; a negative or non-numeric price is rejected.
        if (!ToolsUtil.isEmpty(price)) {
            try {
                if (Double.parseDouble(price) < 0) return "报名费不能为负";
            } catch (NumberFormatException e) {
                return "报名费格式不对";
            }
        }
        if (ToolsUtil.isEmpty(intro())) return "请填写活动详情";
        return null;
    }

    @Override
    public String getActiveName() {
        return etActiveName.getText().toString().trim();
    }

    @Override
    public String signUpEndTime() {
        return signUpEndTime;
    }

    @Override
    public String startTime() {
        return startTime;
    }

    @Override
    public String endTime() {
        return endTime;
    }

    @Override
    public String address() {
        return address;
    }

    @Override
    public String intro() {
        return etActive.getText().toString().trim();
    }

    @Override
    public String price() {
        return etPrice.getText().toString().trim();
    }

    @Override
    public int activityType() {
        return activityType;
    }

    /**
     * 没有地址的活动是线上活动
     */
    @Override
    public boolean isOnLine() {
        return ToolsUtil.isEmpty(address);
    }

    @Override
    public String activityAddress() {
        return address;
    }

    @Override
    public String latitude() {
        return latitude;
    }

    @Override
    public String longitude() {
        return longitude;
    }

    @Override
    public String adcode() {
        return adcode;
    }

    @Override
    public boolean isCycle() {
        return asCycle();
    }

    @Override
    public String weekNums() {
        // While the single button is checked, the cycle-only values come back as empty strings, so
        // values left from an earlier cycle setup are not sent.
        return asCycle() ? weekNums : "";
    }

    @Override
    public boolean audit() {
        // Whether the activity needs approval is read from the switch at call time.
        return switchs.isChecked();
    }

    @Override
    public String startHour() {
        return asCycle() ? startHour : "";
    }

    @Override
    public String startMinute() {
        return asCycle() ? startMinute : "";
    }

    @Override
    public String endHour() {
        return asCycle() ? endHour : "";
    }

    @Override
    public String endMinute() {
        return asCycle() ? endMinute : "";
    }

    @Override
    public boolean asCycle() {
        // Every cycle-dependent getter, and checkForm, reads this button directly rather than a
        // stored flag.
        return rbCycle.isChecked();
    }

    @Override
    public void onSuccessAddActivity(String data) {
        EventBus.getDefault().post(new RefreshActiveBean());
        // The refresh event is posted for both create and edit. For a new activity the returned
        // data is parsed as its id, and the detail page opens only when that id is positive; the
        // form closes either way.
        if (editEntity == null) {
            showToast("发布成功");
            long id = 0;
            try {
                id = Long.parseLong(data);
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
    public void onSuccessGetIcon(List<ExerciseIconEntity> data) {
        activeTypes.clear();
        if (data != null) {
            activeTypes.addAll(data);
        }
        // Restores the type label when editing, because activityType was set by fillForm before
        // the type names were known.
        for (ExerciseIconEntity e : activeTypes) {
            if (e.getId() == activityType) {
                tvChooseType.setText(e.getName());
            }
        }
        if (showTypesWhenLoaded) {
            showTypesWhenLoaded = false;
            if (activeTypes.size() > 0) {
                showTypeSheet();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        // The loading state always ends; a toast appears only when the error carries a message.
        if (throwable != null && !ToolsUtil.isEmpty(throwable.getLocalizedMessage())) {
            showToast(throwable.getLocalizedMessage());
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }
}
