/*
 * Shows one user's morning pulse records two ways: as a paged list loaded on scroll, and as a
 * chart fetched with a window of 7 or 30. initView sets up the switch animators and the adapter
 * and reads the user id. initData then starts one list request and one chart request through the
 * presenter. The presenter answers through onSuccessGetMeasureMorning for list pages and
 * onSuccessGetMeasureMorning30 for the chart. The fields data, pageNum, canLoadMore and isLoading
 * carry the paging state between scroll callbacks, responses, errors and a reset.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.MeasureListAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.ChatBean;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.MeasureListContract;
import com.ralvetec.cymjoe.klez.presenter.MeasureListPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MorningPulseEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.ChatWidget;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;

import java.util.ArrayList;
import java.util.List;

public class MeasureListActivity extends BaseMvpActivity<MeasureListPresenter> implements MeasureListContract.View, CustomScrollView.OnScrollChangeListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_to_web)
    ImageView imgToWeb;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_white)
    TextView tvWhite;
    @BindView(R.id.rl_switch)
    RelativeLayout rlSwitch;
    @BindView(R.id.chat)
    ChatWidget chat;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rv_measure)
    RecyclerView rvMeasure;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.ll_reset)
    LinearLayout llReset;
    @BindView(R.id.tv_measure)
    TextView tvMeasure;
    @BindView(R.id.tv_measure_title)
    TextView tvMeasureTitle;
    private long userId;

    /**
     * True while the chart shows the 7 window. The switch click flips it before requesting, so the
     * chart callback reads the new mode.
     */
    private boolean is7 = true;
    private int pageNum = 1;
    /**
     * A list page shorter than this marks the last page. onScrollToEnd also uses it to work out
     * the next page number.
     */
    private int pageSize = 20;
    private int pageSize30 = 30;
    MeasureListAdapter adapter;
    List<MorningPulseEntity> data = new ArrayList<>();
    /**
     * These two flags let onScrollToEnd issue only one page request at a time and stop once the
     * list is exhausted. isLoading is cleared by a list response or by onError.
     */
    boolean canLoadMore = true;
    boolean isLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_measure_list;
    }

    @Override
    public void initView() {
        mPresenter = new MeasureListPresenter();
        mPresenter.attachView(this);
        setStatusColor(getResources().getColor(R.color.main_color));
        setStatusBarDarkIcon(true);
        // Slides the white thumb right by dp_46 over 300 ms. When it ends, it relabels the thumb
        // and makes the switch clickable again, since the click disabled it; animator2 slides the
        // thumb back and restores the 7 label.
        animator = ObjectAnimator.ofFloat(tvWhite, "translationX", getResources().getDimension(R.dimen.dp_46));
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlSwitch.setClickable(true);
                tvWhite.setText(getString(R.string.string_30));
            }
        });

        animator2 = ObjectAnimator.ofFloat(tvWhite, "translationX", getResources().getDimension(R.dimen.dp_0));
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlSwitch.setClickable(true);
                tvWhite.setText(getString(R.string.string_7));
            }
        });

        rvMeasure.setLayoutManager(new LinearLayoutManager(this));
        // The list sits inside CustomScrollView, whose scroll callbacks drive paging, so the
        // RecyclerView does not scroll on its own.
        rvMeasure.setNestedScrollingEnabled(false);
        adapter = new MeasureListAdapter(mContext, data);
        rvMeasure.setAdapter(adapter);
        scroll.setOnScrollChangeListener(this);

        // A missing extra yields 0, which means the signed-in user's own records; only then are
        // the reset and measure controls shown.
        userId = getIntent().getLongExtra("INTENT_ID", 0L);

        if (userId == 0) {
            llReset.setVisibility(View.VISIBLE);
            tvMeasure.setVisibility(View.VISIBLE);
        } else {
            llReset.setVisibility(View.GONE);
            tvMeasure.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // The dialog is built here so that it exists before ll_reset can be tapped. isLoading is
        // set first so a scroll to the end cannot request page 1 a second time.
        initDialog();
        isLoading = true;
        mPresenter.getList();
        mPresenter.getLists(7);
    }

    @OnClick({R.id.img_back, R.id.img_to_web, R.id.ll_reset, R.id.rl_switch, R.id.tv_measure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_to_web:
                ToolsUtil.toWeb(mContext, Constant.MORNING_PULSE, mContext.getResources().getString(R.string.string_cmsm));
                break;
            case R.id.ll_reset:
                if (!dialog.isShowing())
                    dialog.show();
                break;
            case R.id.rl_switch:

                // The switch stays unclickable until the chosen animator's end listener runs, so a
                // quick double tap cannot start both slides.
                rlSwitch.setClickable(false);
                if (is7) {
                    new Handler().postDelayed(() -> animator.start(), 70);
                } else {
                    new Handler().postDelayed(() -> animator2.start(), 70);
                }

                // The flip comes after the animator is chosen: a tap while is7 is true slides to
                // the right and then requests 30.
                is7 = !is7;

                if (is7)
                    mPresenter.getLists(7);
                else
                    mPresenter.getLists(30);
                break;
            case R.id.tv_measure:
                Intent intent = new Intent(mContext, MeasurePulseActivity.class);
                startActivity(intent);
                // The activity closes right after starting the measuring screen, and the bottom-in
                // transition is requested after finish() has set its own.
                finish();
                overridePendingTransition(R.anim.dialog_bottom_in, R.anim.no);
                break;
        }
    }


    CustomDialog dialog;


    /**
     * The confirm button calls pulseReset and closes the dialog; the reload happens later in
     * onSuccessForReset.
     */
    private CustomDialog initDialog() {


        dialog = new CustomDialog(mContext);
        dialog.setTitle("重置参考值后，讲重新记录分析您的晨脉参考值，" +
                "需要最少5天的新数据，是否重置？");
        TextView tvDo = dialog.getTvDo();
        tvDo.setTextColor(getResources().getColor(R.color.color_5f));
        dialog.getTvCancel().setTextColor(getResources().getColor(R.color.main_color));
        tvDo.setText("确定");
        tvDo.setOnClickListener(v -> {
            mPresenter.pulseReset();
            if (dialog.isShowing())
                dialog.dismiss();
        });

        return dialog;
    }


    @Override
    public void onSuccessGetMeasureMorning(List<MorningPulseEntity> entities) {
        // For example, with pageSize 20 a page of 13 rows sets canLoadMore to false and ends
        // paging.
        if (entities.size() < pageSize) {
            canLoadMore = false;
        }
        isLoading = false;
        data.addAll(entities);

        // Scans every loaded row from the start and flags only the first ANOMALOUS one, so rows
        // from later pages get the flag only if no earlier row is anomalous.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getStatus().equals("ANOMALOUS")) {
                data.get(i).setShowMeasure(true);
                break;
            }
        }

        adapter.notifyDataSetChanged();


    }

    @Override
    public void onSuccessGetMeasureMorning30(List<MorningPulseEntity> entities) {


        // An empty response sets the time label to today and returns early, leaving the chart and
        // the reference text as they were, with no grow animation.
        if (entities.size() == 0) {
            tvTime.setText(DateUtils.getDateForLongTime(System.currentTimeMillis()));
            return;
        }
        List<ChatBean> list = new ArrayList<>();
        List<Integer> anomalousIndices = new ArrayList<>();
        int j = 0;
        // In 7 mode at most the first 7 entries are plotted; in 30 mode every entry is. j matches
        // i, so for example anomalous entries at 2 and 5 give red positions [2, 5].
        if (is7) {

            if (entities.size() >= 7) {
                for (int i = 0; i < 7; i++) {
                    LogUtil.d("KDSADSA", i + "");
                    if (entities.get(i).getStatus().equals("ANOMALOUS")) {
                        anomalousIndices.add(j);
                    }
                    list.add(new ChatBean(entities.get(i).getCountOfMinute(), ""));
                    j++;
                }
            } else {
                for (int i = 0; i < entities.size(); i++) {
                    LogUtil.d("KDSADSA", i + "");
                    if (entities.get(i).getStatus().equals("ANOMALOUS")) {
                        anomalousIndices.add(j);
                    }
                    list.add(new ChatBean(entities.get(i).getCountOfMinute(), ""));
                    j++;
                }
            }
        } else {
            for (int i = 0; i < entities.size(); i++) {
                LogUtil.d("KDSADSA", i + "");
                if (entities.get(i).getStatus().equals("ANOMALOUS")) {
                    anomalousIndices.add(j);
                }
                list.add(new ChatBean(entities.get(i).getCountOfMinute(), ""));
                j++;
            }
        }

        // The range runs from the first to the last entry of the whole response, not of the
        // plotted slice, so 10 entries in 7 mode still label all 10 dates.
        if (entities.size() == 1) {
            tvTime.setText(DateUtils.getDateForLongTime(entities.get(0).getDate()));
        } else {
            tvTime.setText(DateUtils.getDateForLongTime(entities.get(0).getDate()) + " - " + DateUtils.getDateForLongTime(entities.get(entities.size() - 1).getDate()));
        }

        chat.setRedNum(anomalousIndices);

        if (entities.size() > 0) {
            // The reference comes from the first entry only, and 0 means none exists yet. A
            // nonzero value is clamped to 25..100 before it becomes the chart's middle line, so
            // 120 shows as 100 and 18 as 25.
            int benchmark = entities.get(0).getBenchmark();
            if (benchmark != 0) {
                if (benchmark > 100) benchmark = 100;
                if (benchmark < 25) benchmark = 25;
                chat.setMiddle(benchmark);
                if (userId == 0)
                    tvNum.setText("您的参考值：" + benchmark + "次");
                else
                    tvNum.setText("ta的参考值：" + benchmark + "次");
            } else {
                tvNum.setText("记录5天以上的晨脉数据才能生成您的晨脉参考值哦~");
            }
            chat.setList(list);
        }

        // Grows the chart from 1% to full height over 500 ms; percent / 100f runs from 0.01 to 1.0.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(animation -> {

            int percent = (int) animation.getAnimatedValue();


            chat.setHeightX(percent / 100f);
        });
        valueAnimator.start();

    }

    /**
     * The presenter reads these getters to build its requests.
     */
    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageSize30() {
        return pageSize30;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }


    ObjectAnimator animator;
    ObjectAnimator animator2;

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void onScrollToEnd() {
        // For example, with 40 rows loaded and both flags allowing it, pageNum becomes 3.
        if (canLoadMore && !isLoading) {
            // Set before the request because the presenter reads pageNum(). Every page but the
            // last is full, so the next page follows from the rows already received.
            pageNum = data.size() / pageSize + 1;
            isLoading = true;
            mPresenter.getList();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onSuccessForReset() {

        // A reset restarts paging from page 1 and refetches the chart for the current window.
        // isLoading is set so scrolling cannot add a page during the reload; the cleared list
        // reaches the adapter only with the next list response.
        if (data.size() > 0)
            data.clear();
        pageNum = 1;
        canLoadMore = true;
        isLoading = true;
        mPresenter.getList();

        if (is7)
            mPresenter.getLists(7);
        else
            mPresenter.getLists(30);
    }

    @Override
    public long userId() {
        // 0 means the signed-in user's own records
        if (userId == 0) {
            // The id comes from the stored user entity.
            return PreferenceUtil.getUserEntity().getId();
        }
        return userId;

    }
    @Override
    public void onError(Throwable throwable) {
        // Clearing isLoading lets the next scroll to the end retry. canLoadMore is left as it was.
        isLoading = false;
        hintLoading();
    }
    @Override
    public void finish() {
        // Every close, including the back arrow, gets the slide-down exit transition.
        super.finish();
        overridePendingTransition(R.anim.no, R.anim.dialog_bottom_out);

    }

    int nnn;
}
