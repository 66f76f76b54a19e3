/*
 * Shows one user's blood pressure history as a chart and as a paged list, and lets the user add a
 * new reading. The presenter is attached in initView and called back through the contract methods.
 * onSuccess fills the chart for the selected tab, onSuccessAll appends list pages, and
 * onSuccessForUpdate reloads both after a save. The field type records the selected tab and
 * decides which chart range is reloaded. pageNum and loadingMore are shared between onLoadMore,
 * onSuccessAll and onError to keep paging consistent.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.BloodPressureAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.BloodPressureRecordContract;
import com.ralvetec.cymjoe.klez.presenter.BloodPressureRecordPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BloodPressureEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.DiscountEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.DiscountView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the contract's View, so the presenter reads pageNum(), pageSize() and userId() from it
 * and reports results through onSuccess, onSuccessAll, onSuccessForUpdate and onError; it also
 * receives load-more events from the refresh layout.
 */
public class BloodPressureRecordActivity extends BaseMvpActivity<BloodPressureRecordPresenter> implements BloodPressureRecordContract.View, OnLoadMoreListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.rv_measure)
    RecyclerView rvMeasure;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_to_web)
    ImageView imgToWeb;
    @BindView(R.id.tv_white)
    TextView tvWhite;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.ll_reset)
    LinearLayout llReset;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_7day)
    TextView tv7day;
    @BindView(R.id.tv_30day)
    TextView tv30day;
    @BindView(R.id.rl_switch)
    RelativeLayout rlSwitch;
    @BindView(R.id.tv_measure)
    TextView tvMeasure;
    @BindView(R.id.chat)
    DiscountView chat;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_measure_title)
    TextView tvMeasureTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;


    /**
     * Wraps entityAll directly, so any change to that list shows only after a notifyDataSetChanged
     * call.
     */
    BloodPressureAdapter adapter;
    //加载更多
    private int pageNum = 1;
    /**
     * Handed to the presenter through pageSize().
     */
    private int pageSize = 10;
    /**
     * Set only in onLoadMore and cleared in onSuccessAll or onError, so onError knows whether a
     * failed request was a page fetch whose pageNum must be undone.
     */
    private boolean loadingMore;
    //传进来的userId
    long userId;
    /**
     * dialog is the add-reading dialog and bottomDialog is the share sheet; both are built once in
     * initView and only shown or dismissed afterwards.
     */
    Dialog dialog, bottomDialog;
    /**
     * In the save handler, et_shousuo feeds the up (systolic) value and et_shuzhang feeds the down
     * (diastolic) value.
     */
    EditText et_shousuo, et_shuzhang;
    TextView tv_save, tv_cancel;
    ObjectAnimator animatorToday;
    /**
     * Pixel step of the sliding highlight: the tab at index i is reached by translationX = right *
     * i, so the second tab sits at right and the third at right * 2.
     */
    int right;
    /**
     * Shown when the entered down value exceeds the up value.
     */
    CustomDialog customDialog;
    /**
     * Chart points rebuilt on every onSuccess; the same list instance is passed to chat each time.
     */
    List<DiscountEntity> entityList = new ArrayList<>();
    /**
     * Selected tab: 0, 1 and 2 match the presenter's getData arguments 1, 2 and 3, and
     * onSuccessForUpdate uses it to reload the chart for the current tab.
     */
    int type = 0;
    /**
     * Accumulates every loaded page for the list; it is cleared only when a new reading has been
     * saved.
     */
    List<BloodPressureEntity> entityAll = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_blood_pressure_record;
    }

    /**
     * The presenter must be attached and the dialogs built here, before any click handler or
     * callback uses them, since onViewClicked and onSuccessForUpdate dereference them without null
     * checks.
     */
    @Override
    public void initView() {
        setStatusBarDarkIcon(false);
        setStatusColor(getResources().getColor(R.color.main_color));
        mPresenter = new BloodPressureRecordPresenter();
        mPresenter.attachView(this);
        right = getResources().getDimensionPixelOffset(R.dimen.dp_50);
        // A missing extra yields 0, which userId() turns into the signed-in user's id.
        userId = getIntent().getLongExtra("INTENT_ID", 0);
        initCustomDialog();
        initBottomDialog();
        // Only builds the add dialog; tapping tv_measure shows it later.
        showAddBloodPressureDialog();
        // Stops the RecyclerView from taking part in nested scrolling.
        rvMeasure.setNestedScrollingEnabled(false);
        adapter = new BloodPressureAdapter(mContext, entityAll);
        rvMeasure.setLayoutManager(new LinearLayoutManager(mContext));
        rvMeasure.setAdapter(adapter);
        // Pull-to-refresh is off; the layout is used only for load-more paging.
        refresh.setEnableRefresh(false);
        refresh.setOnLoadMoreListener(this);
        //默认时间为当天
        tvTime.setText(DateUtils.time2String(System.currentTimeMillis(), "yyyy/MM/dd"));

        // A positive id means another user's records are being viewed, so the add button is
        // hidden.
        if (userId > 0) {
            tvMeasure.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the full-screen share sheet once; it is shown from img_share and dismissed by its
     * cancel button.
     */
    private void initBottomDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_bottom, null);
        LinearLayout ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        LinearLayout ll_wx = (LinearLayout) view.findViewById(R.id.ll_wx);
        LinearLayout ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // requireNonNull throws at once if mContext is null.
        bottomDialog = new Dialog(Objects.requireNonNull(mContext), R.style.SquareEntranceDialogStyle2);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
        // Lifts the sheet content by the navigation bar height so it is not drawn beneath that
        // bar.
        layoutParams.setMargins(0, 0, 0, ToolsUtil.getNavigationBarHeight(mContext));
        Window window = bottomDialog.getWindow();
        bottomDialog.setCancelable(true);

        bottomDialog.setOnDismissListener(dialog -> {
        });
        tv_cancel.setOnClickListener(view1 -> {
            if (bottomDialog.isShowing()) {
                bottomDialog.dismiss();
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            bottomDialog.setContentView(view);
            // Panel type attaches the sheet to the activity's window as an application panel.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            // Copies the activity's system UI visibility flags so the full-screen sheet shows the
            // same status and navigation bar state.
            window.getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility());
            // Clearing FLAG_NOT_FOCUSABLE lets the sheet take input focus.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }

    /**
     * One reusable dialog whose title says the diastolic value may not exceed the systolic value;
     * its button only closes it.
     */
    private void initCustomDialog() {
        customDialog = new CustomDialog(mContext);
        customDialog.tv_title.setGravity(Gravity.CENTER);
        customDialog.setDo("确定");
        customDialog.setTitle("舒张压不可大于收缩压");

        customDialog.getTvDo().setOnClickListener(view -> {
            if (customDialog.isShowing()) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * distance is an absolute translationX target, not a delta, so 0 always returns the highlight
     * to the first tab. Tab clicks are disabled for the 300 ms run and re-enabled in
     * onAnimationEnd, and the label only changes once the slide finishes.
     */
    private void startAnim(int distance, String txt) {
        setClick(false);
        animatorToday = ObjectAnimator.ofFloat(tvWhite, "translationX", distance);
        animatorToday.setDuration(300);
        animatorToday.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setClick(true);
                tvWhite.setText(txt);
            }
        });
        animatorToday.start();
    }

    /**
     * Builds a new warning dialog on each call for a reading outside the accepted range.
     */
    private void showErrorDialog(int up, int down) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_measure_error, null);
        Dialog dialog = new Dialog(mContext, R.style.SquareEntranceDialogStyle);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        TextView tv_msg2 = (TextView) view.findViewById(R.id.tv_msg2);
        TextView tv_do = (TextView) view.findViewById(R.id.tv_do);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDimensionPixelOffset(R.dimen.dp_320);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        // Uses the same limits as the save handler: up outside 80 to 200, or else down outside 50
        // to 140. Both branches set the same message.
        if (up > 200 || up < 80) {
            tv_msg.setText("血压" + getResources().getString(R.string.string_hlfw_blood));
            tv_msg2.setText("");
        } else {
            if (down < 50 || down > 140) {
                tv_msg.setText("血压" + getResources().getString(R.string.string_hlfw_blood));
                tv_msg2.setText("");
            }
        }
        // An sp dimension is resolved to pixels and then applied as a pixel size.
        tv_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_6));
        tv_msg2.setVisibility(View.GONE);
        if (!dialog.isShowing()) {
            dialog.show();
        }

        tv_do.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // Closes the dialog and still submits the out-of-range reading, while tv_do only closes
        // it.
        tv_cancel.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            mPresenter.updateBloodPressure(up, down);
        });
    }

    /**
     * Loads the first tab's chart (range 1) and the first page of the list.
     */
    @Override
    public void initData() {
        mPresenter.getData(1);
        mPresenter.getDataAll();
    }

    /**
     * Only a failed page fetch is rolled back. For example, if the page 3 fetch fails, pageNum
     * goes back to 2, so the next load-more asks for page 3 again.
     */
    @Override
    public void onError(Throwable throwable) {
        if (loadingMore) {
            loadingMore = false;
            pageNum--;
            if (refresh != null) {
                refresh.finishLoadMore();
            }
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }


    /**
     * Locks or unlocks the three tabs together while the highlight slides.
     */
    private void setClick(boolean clickable) {
        tvToday.setClickable(clickable);
        tv7day.setClickable(clickable);
        tv30day.setClickable(clickable);
    }

    /**
     * Each tab click always asks for its data, but it animates only when switching from another
     * tab, so tapping the current tab just reloads. tv_reset and img_to_web are bound but fall
     * through to default.
     */
    @OnClick({R.id.img_back, R.id.img_share, R.id.tv_measure, R.id.tv_today, R.id.tv_7day, R.id.tv_30day, R.id.tv_reset, R.id.img_to_web})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                if (!bottomDialog.isShowing()) {
                    bottomDialog.show();
                }
                break;

            case R.id.tv_30day:
                mPresenter.getData(3);
                if (type == 0) {
                    startAnim(right * 2, "30次");
                    type = 2;
                } else if (type == 1) {
                    startAnim(right * 2, "30次");
                    type = 2;
                }
                break;
            case R.id.tv_7day:
                mPresenter.getData(2);
                if (type == 0) {
                    startAnim(right, "7次");
                    type = 1;
                } else if (type == 2) {
                    startAnim(right, "7次");
                    type = 1;
                }
                break;

            case R.id.tv_measure:
                if (!dialog.isShowing()) {
                    dialog.show();
                    // The keyboard is requested 200 ms later so the dialog is already on screen
                    // and the field can take focus.
                    new Handler().postDelayed(() -> ToolsUtil.showInput(et_shousuo, mContext), 200);
                }
                break;
            case R.id.tv_today:
                mPresenter.getData(1);
                if (type == 1) {
                    startAnim(0, "今日");
                    type = 0;
                } else if (type == 2) {
                    startAnim(0, "今日");
                    type = 0;
                }
                // Only the first tab sets the date label here; the other tabs get theirs from
                // onSuccess.
                tvTime.setText(DateUtils.time2String(System.currentTimeMillis(), "yyyy/MM/dd"));
                LogUtil.d("KSADASLDA", right + "");
                break;
            default:
                break;
        }
    }


    /**
     * The dismiss listener empties both fields, so each opening starts blank.
     */
    private void showAddBloodPressureDialog() {
        dialog = new Dialog(mContext, R.style.SquareEntranceDialogStyleKeybord);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_blood, null);
        et_shousuo = (EditText) view.findViewById(R.id.et_shousuo);
        et_shuzhang = (EditText) view.findViewById(R.id.et_shuzhang);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        tv_cancel.setOnClickListener(view1 -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                et_shousuo.setText("");
                et_shuzhang.setText("");
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: empty fields, parse, down > up, then range. For
                // example, 120/130 shows customDialog, 210/90 shows the error dialog, and 120/80
                // is saved.
                String up = et_shousuo.getText().toString().trim();
                String down = et_shuzhang.getText().toString().trim();
                if (ToolsUtil.isEmpty(up)) {
                    showToast("请输入收缩压");
                } else if (ToolsUtil.isEmpty(down)) {
                    showToast("请输入舒张压");
                } else {
                    int up_int;
                    int down_int;
                    try {
                        up_int = Integer.parseInt(up);
                        down_int = Integer.parseInt(down);
                    } catch (NumberFormatException e) {
                        showToast("请输入正确的血压值");
                        return;
                    }
                    // Both strings have already parsed, so these repeat calls cannot throw.
                    if (Integer.parseInt(down) > Integer.parseInt(up)) {
                        customDialog.show();
                    } else if (up_int > 200 || up_int < 80) {
                        showErrorDialog(up_int, down_int);
                    } else {
                        if (down_int < 50 || down_int > 140) {
                            showErrorDialog(up_int, down_int);

                        } else {
                            mPresenter.updateBloodPressure(Integer.parseInt(up), Integer.parseInt(down));
                        }
                    }
                }
            }
        });
    }


    /**
     * The parameter type shadows the field and names the range that was requested.
     */
    @Override
    public void onSuccess(List<BloodPressureEntity> listBean, int type) {
        if (entityList.size() > 0) {
            entityList.clear();
        }
        for (int i = 0; i < listBean.size(); i++) {
            int up = listBean.get(i).getSystolicPressure();
            int down = listBean.get(i).getDiastolicPressure();
            // Values are clamped to 40..200 for plotting, while the raw readings are also stored.
            // For example, 230/30 is plotted as 200/40 and kept as 230/30.
            if (up < 40) {
                up = 40;
            }
            if (up > 200) {
                up = 200;
            }
            if (down > 200) {
                down = 200;
            }
            if (down < 40) {
                down = 40;
            }
            entityList.add(new DiscountEntity(listBean.get(i).getCreateDate(), up, down, listBean.get(i).getSystolicPressure(), listBean.get(i).getDiastolicPressure()));
        }
        // Range 1 shows today's date. Other ranges show the dates of the first and last entries,
        // or a single date when they fall on the same day. An empty result leaves the previous
        // label.
        if (type == 1) {
            tvTime.setText(DateUtils.time2String(System.currentTimeMillis(), "yyyy/MM/dd"));
        } else {
            int size = listBean.size();
            if (size > 0) {
                if (size == 1) {
                    tvTime.setText(DateUtils.time2String(listBean.get(0).getCreateDate(), "yyyy/MM/dd"));
                } else {
                    String start = DateUtils.time2String(listBean.get(0).getCreateDate(), "yyyy/MM/dd");
                    String end = DateUtils.time2String(listBean.get(listBean.size() - 1).getCreateDate(), "yyyy/MM/dd");
                    if (start.equals(end)) {
                        tvTime.setText(start);
                    } else {
                        tvTime.setText(start + " - " + end);
                    }
                }
            }
        }
        chat.setEntityList(entityList);
    }

    /**
     * Appends one page, then ends the load-more state and the spinner.
     */
    @Override
    public void onSuccessAll(List<BloodPressureEntity> listBean) {
        entityAll.addAll(listBean);
        adapter.notifyDataSetChanged();
        loadingMore = false;
        if (refresh != null) {
            refresh.finishLoadMore();
        }

    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    /**
     * Dismissing the dialog also clears its fields through the dismiss listener. Paging then
     * restarts at page 1, the list is emptied before the refetch so pages are not duplicated, and
     * the chart range for the selected tab is reloaded.
     */
    @Override
    public void onSuccessForUpdate(String msg) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        pageNum = 1;
        if (entityAll.size() > 0) {
            entityAll.clear();
        }
        mPresenter.getDataAll();
        if (type == 0) {
            mPresenter.getData(1);
        } else if (type == 1) {
            mPresenter.getData(2);
        } else {
            mPresenter.getData(3);
        }
    }

    @Override
    public long userId() {
        // 0 means no id came in the intent, so the stored signed-in user's id is used.
        return userId == 0 ? PreferenceUtil.getUserEntity().getId() : userId;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        pageNum++;
        loadingMore = true;
        mPresenter.getDataAll();
    }
}
