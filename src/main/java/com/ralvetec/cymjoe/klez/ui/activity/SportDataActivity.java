/*
 * Shows a user's sport statistics: summary totals, a weekday bar chart and a walk log that grows
 * one page at a time as the scroll view reaches its end. initView creates the presenter and the
 * adapter, and initData then starts the week, summary and first walk log requests. Each result
 * comes back through its own onSuccessFor callback, which fills the views. pageNum, loadingWalkLog
 * and canLoadMore are shared by onScrollToEnd, onSuccessForWalkLog and onError, and together they
 * keep walk log requests to one at a time.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.SportDataAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.ChatBean;
import com.ralvetec.cymjoe.klez.contract.SportDataContract;
import com.ralvetec.cymjoe.klez.presenter.SportDataPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HomeSportEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportWalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportWeekEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.ralvetec.cymjoe.klez.widget.WeekChatWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 运动数据
 */
public class SportDataActivity extends BaseMvpActivity<SportDataPresenter> implements CustomScrollView.OnScrollChangeListener, SportDataContract.View {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_step_num)
    TextView tvStepNum;
    @BindView(R.id.tv_km)
    TextView tvKm;
    @BindView(R.id.tv_day_num)
    TextView tvDayNum;
    @BindView(R.id.tv_day_count)
    TextView tvDayCount;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.chat)
    WeekChatWidget chat;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.scroll)
    CustomScrollView scroll;

    /**
     * The adapter is built on this same list, so rows appended here appear once
     * notifyItemRangeInserted reports them.
     */
    List<SportWalkEntity> data = new ArrayList<>();
    SportDataAdapter adapter;
    int pageSize = 10;
    /**
     * 1-based walk log page. It is raised before each extra request and lowered again when that
     * request fails or returns nothing, so it settles on the last page that delivered rows.
     */
    int pageNum = 1;
    /**
     * True while a walk log request is pending. It is set before getWalkLog and cleared in
     * onSuccessForWalkLog and onError, which stops onScrollToEnd from firing a second request.
     */
    boolean loadingWalkLog;
    int maxNum;
    List<Integer> maxList;
    /**
     * Index of the bar whose label matches today's weekday; it keeps its old value, 0 at first,
     * when no label matches.
     */
    int redNum;
    /**
     * Chart entries handed to chat; onSuccessForWeek appends to this list.
     */
    List<ChatBean> list = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_data;
    }

    @Override
    public void initView() {
        mPresenter = new SportDataPresenter();
        // The view is attached here, before initData issues any presenter request.
        mPresenter.attachView(this);
        setStatusBarDarkIcon(true);
        setStatusColor(getResources().getColor(R.color.main_color));
        adapter = new SportDataAdapter(mContext, data);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        scroll.setOnScrollChangeListener(this);
        backView.setColor(getResources().getColor(R.color.white));
        backView.setLeftImg(R.mipmap.icon_back_white);
    }

    @Override
    public void initData() {
        mPresenter.getWeekData();
        mPresenter.getHeadData();
        // The flag is set before the first request, so scrolling to the end before page 1 arrives
        // does not ask for page 2.
        loadingWalkLog = true;
        mPresenter.getWalkLog();
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
        loadingWalkLog = false;
        if (pageNum > 1) {
            pageNum = pageNum - 1;
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    /**
     * tv_hot is routed here too, but only img_back has a case.
     */
    @OnClick({R.id.img_back, R.id.tv_hot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Turns false once a walk log page comes back shorter than pageSize, and nothing sets it back.
     */
    boolean canLoadMore = true;

    @Override
    public void onScrollToStart() {
    }

    @Override
    public void onScrollToEnd() {
        // A next page is requested only when more rows may remain and no request is pending.
        if (canLoadMore && !loadingWalkLog) {
            loadingWalkLog = true;
            pageNum++;
            mPresenter.getWalkLog();
        }
    }

    /**
     * pageNum is raised before getWalkLog runs, so during a request it reports the page being
     * requested.
     */
    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public long userId() {
        // Reads the id from the user entity kept by PreferenceUtil.
        return PreferenceUtil.getUserEntity().getId();
    }

    @Override
    public void onSuccessForWeek(List<SportWeekEntity> entities) {
        // Each count becomes a bar scaled to the week's largest count, while the raw count is kept
        // as numReal.
        maxNum = 0;
        maxList = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            maxList.add(entities.get(i).getCount());
        }
        // An empty week list leaves maxNum at 0.
        maxNum = maxList.isEmpty() ? 0 : Collections.max(maxList);

        for (int i = 0; i < entities.size(); i++) {
            ChatBean bean = new ChatBean();
            // The label comes from the position: indices 0 to 5 are Monday to Saturday and every
            // later index is Sunday, so the entities must be in Monday-first order.
            switch (i) {
                case 0:
                    bean.setDay("周一");
                    break;
                case 1:
                    bean.setDay("周二");
                    break;
                case 2:
                    bean.setDay("周三");
                    break;
                case 3:
                    bean.setDay("周四");
                    break;
                case 4:
                    bean.setDay("周五");
                    break;
                case 5:
                    bean.setDay("周六");
                    break;
                default:
                    bean.setDay("周日");
                    break;
            }
            // The bar whose label equals the string from DateUtils.getDayWeekOfDate1 becomes the
            // highlighted one.
            if (bean.getDay().equals(DateUtils.getDayWeekOfDate1())) {
                redNum = i;
            }
            int num = entities.get(i).getCount();
            // Counts 3000 and 6000 give maxNum 6000, so 3000 becomes 50 and 6000 becomes 100. In
            // an all-zero week the float division 0/0 gives NaN, and the int cast turns it into 0.
            double percent = num * 100.0F / maxNum;
            bean.setNum((int) percent);
            bean.setNumReal(num);
            list.add(bean);
        }
        chat.setList(list);
        chat.setRedNum(redNum);


    }

    @Override
    public void onSuccessForGetSport(HomeSportEntity entity) {
        // Both times set shows "start-end" and only a last time shows that time alone; a start
        // without a last time leaves tvTime unchanged.
        if (entity.getStartTime() != 0 && entity.getLastTime() != 0) {
            tvTime.setText(DateUtils.getDateForLongTime(entity.getStartTime())+"-"+
                    DateUtils.getDateForLongTime(entity.getLastTime()));
        } else if (entity.getStartTime() == 0 && entity.getLastTime() != 0) {
            tvTime.setText(DateUtils.getDateForLongTime(entity.getLastTime()));
        }
        int step = entity.getTotalStep();
        // Every total shows "-" when it is zero instead of printing 0.
        if (step == 0) {
            tvStepNum.setText("-");
        } else {
            tvStepNum.setText(String.valueOf(step));
        }

        double km = entity.getTotalKm();
        if (km == 0.0) {
            tvKm.setText("-");
        } else {
            tvKm.setText(String.valueOf(km));
        }

        int days = entity.getTotalDays();
        if (days == 0) {
            tvDayNum.setText("-");
        } else {
            tvDayNum.setText(String.valueOf(days));
        }
        int sportCount = entity.getTotalSportCount();
        if (sportCount == 0) {
            tvDayCount.setText("-");
        } else {
            tvDayCount.setText(String.valueOf(sportCount));
        }

        double hot = entity.getTotalCalorie();
        if (hot == 0.0) {
            tvHot.setText("-");
        } else {
            // Calories are shown with one decimal in the default locale, so 123.456 shows as
            // "123.5".
            tvHot.setText(String.format("%.1f", hot));
        }
    }

    @Override
    public void onSuccessForWalkLog(List<SportWalkEntity> entities) {
        loadingWalkLog = false;
        if (entities.size() > 0) {
            // lastNum is where the new rows start: with 10 rows present and 10 new ones, positions
            // 10 to 19 are reported as inserted.
            int lastNum = data.size();
            data.addAll(entities);
            adapter.notifyItemRangeInserted(lastNum, entities.size());
        } else {
            // An empty page undoes the increment made by onScrollToEnd.
            if (pageNum > 1) {
                pageNum -= 1;
            }
        }
        // With pageSize 10, a page of 7 rows stops further loading. A final page of exactly 10
        // rows still lets one more request go out, and that request comes back empty.
        if (entities.size() < pageSize) {
            canLoadMore = false;
        }
    }
}
